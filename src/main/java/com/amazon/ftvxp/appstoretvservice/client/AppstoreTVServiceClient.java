/*
 * Wraps a generated service client so that each of its two product queries runs through a Retryer
 * with exponential wait and stop strategies instead of the client's own retry loop. The
 * constructor installs the connection factory, turns off built-in retries and adds a transmission
 * filter that rewrites operation names before sending. Each public call builds a RequestJob that
 * invokes the client with that call's marshaller and unmarshaller, then hands it to
 * executeRetriableJob. That method first points the shared client at the endpoint EndpointSelector
 * picks, then runs the job until it succeeds or the stop strategy gives up.
 */
package com.amazon.ftvxp.appstoretvservice.client;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.ClientResponse;
import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Connector.TransmissionFilter;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.appstoretvservice.GetContentWizardProductsRequest;
import com.amazon.appstoretvservice.GetContentWizardProductsResponse;
import com.amazon.appstoretvservice.GetRestorableProductsRequest;
import com.amazon.appstoretvservice.GetRestorableProductsResponse;
import com.amazon.appstoretvservice.api.AppstoreTVServiceClientImp;
import com.amazon.appstoretvservice.transform.GetContentWizardProductsRequestMarshaller;
import com.amazon.appstoretvservice.transform.GetRestorableProductsRequestMarshaller;
import com.amazon.appstoretvservice.transform.getContentWizardProductsActivityUnmarshaller;
import com.amazon.appstoretvservice.transform.getRestorableProductsActivityUnmarshaller;
import com.amazon.ftvxp.appstoretvservice.client.retry.ExponentialRetryConstants;
import com.amazon.ftvxp.appstoretvservice.client.task.RequestJob;
import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategy;
import com.github.rholder.retry.WaitStrategy;
import com.google.common.base.Predicates;

import java.util.concurrent.ExecutionException;

public class AppstoreTVServiceClient {

  public final AppstoreTVServiceClientImp clientImp;
  public final EndpointSelector endpointSelector;
  public final TransmissionFilter opNameOverrideFilter;

  public AppstoreTVServiceClient(
      final AppstoreTVServiceClientImp clientImp,
      final HttpURLConnectionFactory connfactory,
      final EndpointSelector endpointSelector) {
    this.clientImp = clientImp;
    this.clientImp.setHttpURLConnectionFactory(connfactory);
    /**
     * setting maxRetry to 0 in the request object. Using retryer to handle network call retries
     */
    this.clientImp.setMaxRetry(0);
    this.endpointSelector = endpointSelector;
    this.opNameOverrideFilter =
        new TransmissionFilter() {

          @Override
          public void beforeSend(final ClientRequest request) {
            // Strips a trailing "Internal" from the operation name, e.g.
            // "GetRestorableProductsInternal" becomes "GetRestorableProducts"; a name that is
            // exactly "Internal" would become empty and is sent as "AnonymousOperation" instead.
            final String operationNameRaw =
                request.mOperationName.replaceFirst("Internal$", "");

            if (BundleCompat$BundleCompatBaseImpl.isStringNullOrEmpty(operationNameRaw)) {
              request.mOperationName = "AnonymousOperation";
            } else {
              request.mOperationName = operationNameRaw;
            }
          }

          @Override
          public void afterSend(final ClientRequest request, final ClientResponse response) {}
        };

    // Registered on the client's own filter list, so the rename happens in the client's send path
    // rather than in this class.
    this.clientImp.mTransmissionFilters.add(opNameOverrideFilter);
  }

  /**
   * Runs job under the given strategies and turns failures back into the two checked exception
   * types callers declare. Any Exception from an attempt triggers another attempt, while a
   * returned result never does, because the result predicate is always false.
   */
  public final <T> T executeRetriableJob(
      final RequestJob<T> job,
      final WaitStrategy waitStrategy,
      final StopStrategy stoptStrategy)
      throws NativeException, CoralException {
    final ClientBase sender = this.clientImp;
    // The endpoint is chosen once, before the first attempt, so every retry of this job goes to
    // the same endpoint even if the marketplace changes meanwhile.
    endpointSelector.selectEndpoint(sender);
    final Retryer<T> retryer =
        RetryerBuilder.<T>newBuilder()
            .retryIfResult(Predicates.<T>alwaysFalse())
            .retryIfExceptionOfType(Exception.class)
            .withWaitStrategy(waitStrategy)
            .withStopStrategy(stoptStrategy)
            .build();
    try {
      return retryer.call(job);
    } catch (final ExecutionException | RetryException e) {
      // Retryer wraps the failing exception. The cause is unwrapped so a CoralException or
      // NativeException reaches the caller as itself; anything else, or a wrapper with no cause,
      // is wrapped in a new NativeException.
      final Throwable cause = e.getCause();
      if (cause instanceof CoralException) {
        throw (CoralException) cause;
      } else if (cause instanceof NativeException) {
        throw (NativeException) cause;
      }
      throw new NativeException(cause != null ? cause : e);
    }
  }

  /**
   * Synchronized so that endpoint selection and the retried invocation on the shared clientImp do
   * not interleave with another call through this wrapper.
   */
  public synchronized GetContentWizardProductsResponse getContentWizardProducts(
      final GetContentWizardProductsRequest request) throws NativeException, CoralException {
    final RequestJob<GetContentWizardProductsResponse> job =
        new RequestJob<GetContentWizardProductsResponse>() {

          @Override
          public GetContentWizardProductsResponse call() throws Exception {
            final AppstoreTVServiceClientImp imp = AppstoreTVServiceClient.this.clientImp;
            // A fresh marshaller and unmarshaller are built on each attempt from the client's gson
            // instance; the cast narrows invoke's result to this call's response type.
            return (GetContentWizardProductsResponse)
                imp.invoke(
                    request,
                    new GetContentWizardProductsRequestMarshaller(imp.gson),
                    new getContentWizardProductsActivityUnmarshaller(imp.gson),
                    null);
          }
        };
    return executeRetriableJob(
        job, ExponentialRetryConstants.RETRY_STRATEGY, ExponentialRetryConstants.STOP_STRATEGY);
  }

  /**
   * Same flow as getContentWizardProducts, using the restorable-products request type, marshaller
   * and unmarshaller.
   */
  public synchronized GetRestorableProductsResponse getRestorableProducts(
      final GetRestorableProductsRequest request) throws NativeException, CoralException {
    final RequestJob<GetRestorableProductsResponse> job =
        new RequestJob<GetRestorableProductsResponse>() {

          @Override
          public GetRestorableProductsResponse call() throws Exception {
            final AppstoreTVServiceClientImp imp = AppstoreTVServiceClient.this.clientImp;
            return (GetRestorableProductsResponse)
                imp.invoke(
                    request,
                    new GetRestorableProductsRequestMarshaller(imp.gson),
                    new getRestorableProductsActivityUnmarshaller(imp.gson),
                    null);
          }
        };
    return executeRetriableJob(
        job, ExponentialRetryConstants.RETRY_STRATEGY, ExponentialRetryConstants.STOP_STRATEGY);
  }
}
