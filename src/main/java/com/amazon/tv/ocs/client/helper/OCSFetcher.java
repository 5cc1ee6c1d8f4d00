/*
 * Serves flow composition requests from a SharedPreferences cache that is split per flow, and
 * falls back to a retried network call. On that path the response is split and cached per flow
 * again. fetch first builds one single-flow request per requested flow, looks each up by its JSON
 * key and drops expired entries. It returns a merged cached response only when every flow is
 * cached. Otherwise the Retrofit call is wrapped in wrapWithMetricsHandling twice: once per
 * attempt inside the retry loop, and once around the whole loop. fetch casts this to
 * OCSFlowConfigFetcher and casts the request and response to flow composition types.
 */
package com.amazon.tv.ocs.client.helper;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.p11.ocs.FlowComposition;
import com.amazon.p11.ocs.GetFlowCompositionRequest;
import com.amazon.p11.ocs.GetFlowCompositionResponse;
import com.amazon.p11.spy.retries.ExponentialBackoffStrategy;
import com.amazon.p11.spy.retries.ExponentialBackoffStrategyFactory;
import com.amazon.p11.spy.retries.MaxRetriesReachedException;
import com.amazon.p11.spy.retries.NonRetryableException;
import com.amazon.p11.spy.retries.Retry;
import com.amazon.p11.spy.retries.RetryExceptionStrategy;
import com.amazon.p11.spy.retries.RetryResultStrategy;
import com.amazon.tv.ocs.client.client.retry.RetrofitResponseCodeRetryResultStrategy;
import com.amazon.tv.ocs.client.exception.OCSException;
import com.amazon.tv.ocs.client.metrics.MetricInfo;
import com.amazon.tv.ocs.client.metrics.OCSApiMetrics;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.google.common.base.Supplier;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import retrofit2.Call;
import retrofit2.Response;

public abstract class OCSFetcher<RequestType, ResponseType> {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag1(OCSFetcher.class);

    // Metrics Fields
    public final IMetricsClient mMetricsClient;
    public final OCSApiMetrics mOCSApiMetrics;

    // Non Metrics Fields
    public final Gson mGson;
    public final OCSCache mOCSCache;
    /**
     * The anonymous subclass lets Guava resolve ResponseType against the runtime class
     * (GetFlowCompositionResponse for OCSFlowConfigFetcher), so Gson can deserialize cached JSON
     * into the concrete type.
     */
    public final TypeToken<ResponseType> mResponseTypeToken = new TypeToken<ResponseType>(this.getClass()){};

    /**
     * Constructor.
     * @param mGson Object for de/serialization.
     * @param mOCSCache Object for getting/saving data.
     * @param mMetricsClient Object for recording metrics events.
     * @param mOCSApiMetrics Object containing metrics data relating to this call.
     */
    public OCSFetcher(final Gson mGson,
                      final OCSCache mOCSCache,
                      final IMetricsClient mMetricsClient,
                      final OCSApiMetrics mOCSApiMetrics) {
        this.mGson = mGson;
        this.mOCSCache = mOCSCache;
        this.mOCSApiMetrics =  mOCSApiMetrics;
        this.mMetricsClient = mMetricsClient;
    }

    /**
     * Fetches from OCS.
     * @param request The flow composition request.
     * @param backoff object containing logic to control retry behavior
     * @param retryScope Scope of the retries.
     * @return Respond from OCS.
     * @throws OCSException If a request fails
     */
    public ResponseType fetch(RequestType request, final Retry backoff, String retryScope) throws OCSException {
        // Check Individual Cache
        // If any of the entries are in cached and expired, they may need to be removed from the cache

        final List<ResponseType> cacheRecords = new ArrayList<>();

        Log.i(TAG, "Checking for cached response");

        // fetch requires this to be an OCSFlowConfigFetcher and the request to be a
        // GetFlowCompositionRequest; any other type ends in ClassCastException here.
        final OCSFlowConfigFetcher flowConfigFetcher = (OCSFlowConfigFetcher) this;
        final GetFlowCompositionRequest flowCompositionRequest = (GetFlowCompositionRequest) request;

        // One request per flow, each cached under its own key
        List<RequestType> individualRequests = new ArrayList<>();
        // For flows ["a", "b"], this yields two requests identical to the original except that
        // their flow lists are ["a"] and ["b"]; an empty flow list yields none.
        for (String flow : flowCompositionRequest.getFlows()) {
            // The Gson round trip makes an independent copy, so setFlows below does not alter the
            // caller's request.
            GetFlowCompositionRequest singleFlowRequest = flowConfigFetcher.mGson.fromJson(
                    flowConfigFetcher.mGson.toJson(flowCompositionRequest), GetFlowCompositionRequest.class);
            singleFlowRequest.setFlows(Collections.singletonList(flow));
            individualRequests.add((RequestType) singleFlowRequest);
        }

        // Stops at the first flow that is missing or expired, since a single miss already forces
        // the network call for the whole request.
        for (RequestType requestKey : individualRequests) {
            Log.i(TAG, "Checking for cached value");
            // The key is the full JSON of the single-flow request, so every other request field
            // also has to match for a cache hit.
            String responseKey = generateCacheKey(requestKey);

            // A missing key gives a null string, which Gson turns into a null value instead of
            // throwing.
            ResponseType cachedValue = mGson.fromJson(mOCSCache.mPreferences.getString(responseKey, null),
                    mResponseTypeToken.getType());

            if (cachedValue != null) {
                Log.i(TAG, "Cached value found in data store. Checking for expiration");
                List<FlowComposition> flowCompositions =
                        ((GetFlowCompositionResponse) cachedValue).getFlowCompositions();
                // Only index 0 is checked because entries are written below with exactly one
                // composition. expiresAt is in seconds: with expiresAt 1000, a clock of 1000500 ms
                // gives 1000 and the entry is kept, while 1001000 ms gives 1001 and the entry is
                // removed.
                boolean isExpired = flowCompositions.get(0).getExpiresAt()
                        < TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

                if (isExpired) {
                    Log.i(TAG, "Cache key is expired. Clearing from data store");
                    // The stale entry is removed right away, so it is not found again even if the
                    // network call that follows fails.
                    mOCSCache.mPreferences.edit().remove(responseKey).apply();
                    cachedValue = null;
                }
            }

            if (cachedValue == null) {
                break;
            } else {
                cacheRecords.add(cachedValue);
            }
        }

        // All Required Information in Cache
        if (cacheRecords.size() == individualRequests.size()) {
            // Sizes match only when no flow missed. With an empty flow list both sizes are 0, so
            // an empty response is returned without any network call.
            Log.i(TAG, "All required information found in cache. Returning.");

            // Merges the single-composition records into one response, in the order of the
            // requested flows.
            GetFlowCompositionResponse cachedResponse = new GetFlowCompositionResponse();
            cachedResponse.setFlowCompositions(new ArrayList<>());
            for (ResponseType cacheRecord : cacheRecords) {
                cachedResponse.getFlowCompositions().addAll(
                        ((GetFlowCompositionResponse) cacheRecord).getFlowCompositions());
            }
            return (ResponseType) cachedResponse;

        }

        Log.i(TAG, "Cached response not found in data store. Making network call");

        // Make Network Call
        final Call<GetFlowCompositionResponse> call =
                flowConfigFetcher.mP11OobeCloudService.getFlowCompositionCall(flowCompositionRequest);

        // One attempt: executes a fresh clone of the call while recording per-attempt success,
        // failure and time metrics.
        final Callable<Response<ResponseType>> apiCallable = new Callable<Response<ResponseType>>() {
            @Override
            public Response<ResponseType> call() throws Exception {
                Log.i(TAG, "Calling OCS API");
                return wrapWithMetricsHandling(new Supplier<Response<ResponseType>>() {
                    @SneakyThrows
                    @Override
                    public Response<ResponseType> get() {
                        // A Retrofit Call can be executed only once, so each attempt clones the
                        // original. The double cast reuses the typed response as
                        // Response<ResponseType>, and @SneakyThrows lets IOException escape the
                        // Supplier so the retry loop sees it.
                        return (Response<ResponseType>) (Response<?>) call.clone().execute();
                    }
                }, mOCSApiMetrics.mSuccessMetric, mOCSApiMetrics.mFailureMetric, mOCSApiMetrics.mTimerMetric);
            }
        };

        final Supplier<Response<ResponseType>> retryingCall = new Supplier<Response<ResponseType>>() {
            @Override
            public Response<ResponseType> get() {
                // New strategy objects are built each time get runs, so no retry or backoff state
                // is shared with an earlier fetch.
                final RetryResultStrategy resultStrategy = backoff.retryResultStrategyFactory.create();
                final RetryExceptionStrategy exceptionStrategy =
                        new RetryExceptionStrategy(backoff.retryExceptionStrategyFactory.typesToRetry);
                final ExponentialBackoffStrategyFactory backoffFactory = backoff.backoffStrategyFactory;
                final ExponentialBackoffStrategy backoffStrategy = new ExponentialBackoffStrategy(
                        backoffFactory.initialDelayMilliseconds, backoffFactory.maxDelayMilliseconds,
                        backoffFactory.maxRetries);

                Response<ResponseType> result = null;
                boolean shouldRetry = true;
                try {
                    // Each pass makes one attempt. An unsuccessful HTTP response, or an exception
                    // the strategy accepts, leads to another pass until the backoff strategy
                    // reports expired.
                    while (shouldRetry) {
                        try {
                            result = apiCallable.call();
                            final RetrofitResponseCodeRetryResultStrategy responseCodeStrategy =
                                    (RetrofitResponseCodeRetryResultStrategy) resultStrategy;
                            // Unsuccessful responses are retried
                            shouldRetry = !result.isSuccessful();
                            // Any received response, even a failing one, clears the exception kept
                            // from earlier attempts, so that exception is not thrown after the
                            // loop.
                            exceptionStrategy.lastException = null;
                        } catch (final Exception e) {
                            // Whether an exception is retried depends on the exception types
                            // configured in the Retry object.
                            shouldRetry = exceptionStrategy.shouldRetry(e);
                        }

                        if (shouldRetry) {
                            // Once expired, the loop ends with the last result kept. An
                            // unsuccessful response goes on to the OCSException below; a loop that
                            // ended on an exception has a null result.
                            if (backoffStrategy.expired()) {
                                shouldRetry = false;
                            } else {
                                backoffStrategy.backoff();
                            }
                        }
                        // Drops the failed result before the next pass.
                        if (shouldRetry) {
                            result = null;
                        }
                    }

                    // Any exception still held by the exception strategy is rethrown. Anything
                    // other than NonRetryableException or MaxRetriesReachedException is then
                    // wrapped in NonRetryableException by the catch below.
                    if (exceptionStrategy.getLastException() != null) {
                        throw exceptionStrategy.getLastException();
                    }
                } catch (final NonRetryableException | MaxRetriesReachedException e) {
                    throw e;
                } catch (final Exception e) {
                    throw new NonRetryableException(e);
                }
                return result;
            }
        };

        // The overall metrics cover the whole retry loop, including backoff waits; the per-attempt
        // metrics are recorded inside apiCallable.
        final Response<ResponseType> response = wrapWithMetricsHandling(retryingCall,
                mOCSApiMetrics.mOverallSuccessMetric,
                mOCSApiMetrics.mOverallFailureMetric,
                mOCSApiMetrics.mOverallTimerMetric);

        // Reached with an unsuccessful response when retries ran out on HTTP failures; nothing is
        // cached in that case.
        if (!response.isSuccessful()) {
            final String errorMessage = "Fetch from OCS failed.errorCode: " + response.code()
                    + ". errorMessage: " + response.message();
            Log.i(TAG, errorMessage);
            throw new OCSException(errorMessage);
        }

        ResponseType responseDto = response.body();
        Log.i(TAG, "Fetch from OCS successful. API response code: " + response.code());

        // Get keys of responses
        final GetFlowCompositionResponse flowCompositionResponse = (GetFlowCompositionResponse) responseDto;
        Map<RequestType, ResponseType> responseEntries = new HashMap<>();
        // Splits the network response per composition in the same way as the lookup split, so each
        // flow is saved under the key a later fetch will compute.
        for (FlowComposition flowComposition : flowCompositionResponse.getFlowCompositions()) {
            // Both copies come from Gson round trips, so the per-flow setters leave the original
            // request and the returned response untouched.
            GetFlowCompositionRequest singleFlowRequest = flowConfigFetcher.mGson.fromJson(
                    flowConfigFetcher.mGson.toJson(flowCompositionRequest), GetFlowCompositionRequest.class);
            GetFlowCompositionResponse singleFlowResponse = flowConfigFetcher.mGson.fromJson(
                    flowConfigFetcher.mGson.toJson(flowCompositionResponse), GetFlowCompositionResponse.class);
            // Keys use the flow name reported in the response, so a later lookup hits only if it
            // equals the requested flow string.
            singleFlowRequest.setFlows(Collections.singletonList(flowComposition.getFlowName()));
            singleFlowResponse.setFlowCompositions(Collections.singletonList(flowComposition));
            responseEntries.put((RequestType) singleFlowRequest, (ResponseType) singleFlowResponse);
        }

        // Save Individual Responses to Cache
        for (Map.Entry<RequestType, ResponseType> entry : responseEntries.entrySet()) {
            String cacheKey = generateCacheKey(entry.getKey());
            String cacheEntry = mGson.toJson(entry.getValue());

            // Each entry is written with its own apply, and an existing key is overwritten.
            mOCSCache.mPreferences.edit().putString(cacheKey, cacheEntry).apply();
        }

        // Returns the unsplit network response, not the per-flow copies.
        return responseDto;
    }

    /**
     * Generates a key used to access information stored in the cache.
     * @param request The information used to generate the value stored at key.
     * @return The key where the request result is available.
     */
    public final String generateCacheKey(final RequestType request) {
        // Two requests share a key only when their Gson-serialized fields match exactly.
        return mGson.toJson(request);
    }

    /**
     * Wraps a network call with metrics handling.
     *  @param supplier Supplies the call being tracked. If this throws an exception,
     *                 the error metric will also be tracked. Otherwise, the result is returned.
     * @param successMetricInfo Metric to record if call to supplier is successful.
     * @param errorMetricInfo Metric to record if call to supplier fails.
     * @param timerMetricInfo Metric tracking how long this call took to complete.
     */
    public final Response<ResponseType> wrapWithMetricsHandling(final Supplier<Response<ResponseType>> supplier,
                                                   final MetricInfo successMetricInfo,
                                                   final MetricInfo errorMetricInfo,
                                                   final MetricInfo timerMetricInfo) {

        Response<ResponseType> result;
        // Start time for the timer metric recorded in the finally block.
        final long startTimeMs = System.currentTimeMillis();
        try {
            result = supplier.get();

            // An HTTP failure does not throw; it is counted as a failure whose errorCode is the
            // status code, for example "503".
            if(result.isSuccessful()) {
                mMetricsClient.recordCounter(successMetricInfo.getMetric());
            } else {
                final Metric metric = errorMetricInfo.getMetric();
                metric.mAdditionalPivots.put("errorCode", String.valueOf(result.raw().code()));
                mMetricsClient.recordCounter(metric);
            }
        } catch(final MaxRetriesReachedException e) {
            final Metric metric = errorMetricInfo.getMetric();
            // The pivot names the class of the underlying cause instead of the wrapper exception.
            metric.mAdditionalPivots.put("errorCode", e.getCause().getClass().getSimpleName());
            mMetricsClient.recordCounter(metric);

            throw e;
        } catch (final Exception e) {
            final Metric metric = errorMetricInfo.getMetric();
            metric.mAdditionalPivots.put("errorCode", e.getClass().getSimpleName());
            mMetricsClient.recordCounter(metric);

            // Rethrown after counting so callers still see it; supplier.get declares no checked
            // exceptions, so only unchecked ones arrive here.
            throw e;
        } finally {
            // The timer is recorded on every path, including when an exception is thrown.
            mMetricsClient.recordTimer(timerMetricInfo.getMetric(), startTimeMs);
        }

        return result;
    }

}
