/*
 * Fetches treatment assignments from a remote service and records triggers, turning service
 * replies into TreatmentAssignment maps with expiration times. The constructor checks the
 * attributes and runtime configuration, then builds helpers used by every call: a
 * BasePathProvider, a ServiceClient with the configured retries, and a RequestFilterCache, the
 * last two given the client identifier. getTreatmentAssignments sends an AssignmentsServiceRequest
 * to the marketplace's base path and passes the returned assignments and cache-control interval to
 * constructTreatmentMap. recordTrigger checks the filter cache to suppress repeated triggers,
 * calls recordTriggerImpl, then also sends triggers for treatments listed in
 * PlatformWeblabsGlobalState. recordTriggerImpl treats a reply that carries an assignment for the
 * triggered weblab as an allocation mismatch and hands the rebuilt assignment to the listener.
 */
package com.amazon.weblab.mobile.service;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.weblab.mobile.WeblabClientBase;
import com.amazon.weblab.mobile.experimental.PlatformWeblabsGlobalState;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.Interval;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;
import com.amazon.weblab.mobile.utils.TestUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * ServiceProxy is a class representing the service facade capable
 * of retrieving treatment assignment for a user and recording trigger.
 */
public class ServiceProxy implements IServiceProxy {

    /**
     * Always cast to MobileWeblabClientAttributes where used, so the constructor needs that
     * concrete class or it fails with ClassCastException.
     */
    public IMobileWeblabClientAttributes mAttributes;
    public MobileWeblabServiceEndpoint mEndpointType;
    /**
     * Fallback lifetime for assignments when a service reply carries no cache-control interval.
     */
    public Interval mDefaultTtl;
    public ServiceClient mClient;
    public BasePathProvider mBasePathProvider;
    public ITriggerRequestListener mListener;
    /**
     * Maps a trigger key built from session, customer and treatment to the millisecond time of its
     * last successful trigger.
     */
    public RequestFilterCache mRequestFilterCache;

    public ServiceProxy(final IMobileWeblabClientAttributes attr,
                        final IMobileWeblabRuntimeConfiguration runtimeConf,
                        final ITriggerRequestListener listener) {
        // Checks run in this order, so a null listener is reported before any other bad argument,
        // and the weblab map is checked before runtimeConf is looked at.
        if (listener == null) {
            throw new IllegalArgumentException("listener can't be null.");
        }
        if (attr == null) {
            throw new IllegalArgumentException("attr can't be null.");
        }
        if (((MobileWeblabClientAttributes) attr).getWeblabs() == null) {
            throw new IllegalArgumentException("weblab map in attr can't be null.");
        }
        if (runtimeConf == null) {
            throw new IllegalArgumentException("runtimeConf can't be null.");
        }
        // runtimeConf must be a MobileWeblabRuntimeConfiguration, because its fields are read
        // directly.
        MobileWeblabRuntimeConfiguration runtime = (MobileWeblabRuntimeConfiguration) runtimeConf;
        Interval ttl = runtime.mTtl;
        if (ttl == null) {
            throw new IllegalArgumentException("ttl in runtimeConf can't be null.");
        }
        MobileWeblabServiceEndpoint endpoint = runtime.mEndpoint;
        if (endpoint == null) {
            throw new IllegalArgumentException("endpoint in runtimeConf can't be null.");
        }

        mListener = listener;
        mAttributes = attr;
        mDefaultTtl = ttl;
        mEndpointType = endpoint;
        // The filter cache and the service client are both keyed to the same client identifier,
        // which is also attached to every metric below.
        mRequestFilterCache = new RequestFilterCache(((MobileWeblabClientAttributes) mAttributes).mIdentifier);
        mBasePathProvider = new BasePathProvider();
        // The retry count comes from the runtime configuration and is applied by ServiceClient on
        // each invoke.
        mClient = new ServiceClient(runtime.mRetries, ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
    }

    /**
     * Retrieve treatment assignments for list of weblabs for this customer info and session info.
     *
     * @param sessionInfo  session info.
     * @param customerInfo directed customer info.
     * @param names        list of weblab names to retrieve treatment assignment for.
     * @return the map of weblab name to treatment assignment.
     * @throws IllegalArgumentException if sessionInfo is null.
     * @throws MobileWeblabException    if cannot retrieve the treatment assignment for some reason.
     */
    @Override
    public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(
            final SessionInfo sessionInfo, final CustomerInfo customerInfo,
            final Collection<String> names) throws MobileWeblabException {
        // An empty name list returns an empty response before sessionInfo is checked, so a null
        // sessionInfo only throws when there is something to fetch.
        if (names.isEmpty()) {
            return new MobileWeblabGetTreatmentAssignmentResponse(Collections.<String, TreatmentAssignment>emptyMap());
        }
        if (sessionInfo == null) {
            throw new IllegalArgumentException("sessionInfo can't be null.");
        }

        AssignmentsServiceRequest req = null;
        // The request URL base depends on the session's marketplace and the configured endpoint
        // type, so different sessions can hit different hosts.
        String endpoint = mBasePathProvider.getBasePath(sessionInfo.mMarketplaceId, mEndpointType);
        req = new AssignmentsServiceRequest(mAttributes, sessionInfo, customerInfo, names);
        try {
            // Wall-clock milliseconds are taken around the invoke only, so the timer metric
            // excludes request building and parsing.
            double start = System.currentTimeMillis();
            ServiceResponse res = mClient.invoke(endpoint, req);
            double invokeTime = System.currentTimeMillis() - start;
            Map<String, ServiceAssignment> treatments = res.mTreatments;
            // A reply with no assignments counts as a failure even though the call itself
            // succeeded; this MobileWeblabException is not an IOException, so it leaves the method
            // directly without the failure metric in the catch block.
            if (treatments == null || treatments.isEmpty()) {
                Log.e("MobileWeblabAndroidClient", "Service doesn't return assignments.");
                BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                        "ServiceProxyGetTreatmentAssignmentsNullOrEmptyFailure",
                        "Service doesn't return assignments.",
                        ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
                throw new MobileWeblabException("Service doesn't return assignments.");
            }
            Log.d("MobileWeblabAndroidClient",
                    "Successfully retrieved " + treatments.size() + " assignments from the service.");
            BundleCompat$BundleCompatBaseImpl.logMetric(
                    "ServiceProxyGetTreatmentAssignmentsSuccess",
                    ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            BundleCompat$BundleCompatBaseImpl.logTimerMetric(
                    "ServiceProxyGetTreatmentAssignmentsInvokeTime", invokeTime,
                    ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            // The reply's cache-control interval, when present, overrides the default TTL for
            // every assignment built from it.
            return constructTreatmentMap(names, treatments, res.mCacheControl);
        } catch (IOException e) {
            Log.e("MobileWeblabAndroidClient", "Exception retrieving assignments from service.", e);
            BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                    "ServiceProxyGetTreatmentAssignmentsFailure", e.getMessage(),
                    ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            throw new MobileWeblabException(e);
        }
    }

    /**
     * Builds the result only for names that were both requested and returned; requested names the
     * service left out are dropped, and returned names that were not requested are ignored.
     */
    public final MobileWeblabGetTreatmentAssignmentResponse constructTreatmentMap(
            final Collection<String> names, final Map<String, ServiceAssignment> treatments, final Interval resCacheControl) throws MobileWeblabException {
        Interval ttl;
        if (resCacheControl != null) {
            ttl = resCacheControl;
        } else {
            ttl = mDefaultTtl;
        }
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        // Every assignment in one call shares the same creation and expiration time; for example a
        // reply of max-age=300 makes them expire 300000 ms after now.
        Date expirationDate = new Date(now.getTime() + ttl.convertTo(TimeUnit.MILLISECONDS));
        Map<String, TreatmentAssignment> assignmentMap = new HashMap<String, TreatmentAssignment>(treatments.size());
        for (String name : names) {
            // The map comes from the caller, usually a ServiceResponse, where invalid weblabs are
            // present with a null treatment and a null allocation version.
            if (treatments.containsKey(name)) {
                ServiceAssignment assignment = treatments.get(name);
                String allocationVersion = assignment.mAllocationVersion;
                String treatment = assignment.mTreatment;
                //use default if no allocation version
                if ((treatment != null && allocationVersion == null)
                        || (treatment == null)) {
                    allocationVersion = treatment == null ? "com.amazon.weblab.mobile.version.Default"
                            : "com.amazon.weblab.mobile.version.Locked";
                }
                if (treatment == null) {
                    // For a weblab the service returned without a treatment, the locally
                    // configured treatment for that name is used; if the local map has none
                    // either, the weblab is left out of the result.
                    treatment = (String) ((MobileWeblabClientAttributes) this.mAttributes).getWeblabs().get(name);
                }
                if (treatment != null) {
                    // mayTrigger is copied from the service entry even when the treatment came
                    // from the local map; invalid weblabs arrive with it set to false.
                    boolean mayTrigger = assignment.mMayTrigger;
                    TreatmentAssignment value = new TreatmentAssignment(name, treatment, allocationVersion, now, expirationDate, mayTrigger, 0L);
                    assignmentMap.put(name, value);
                }
            }
        }

        return new MobileWeblabGetTreatmentAssignmentResponse(assignmentMap);
    }

    /**
     * Record the trigger for provided treatment.
     *
     * @param treatment    treatment assignment to record trigger for.
     * @param sessionInfo  session info.
     * @param customerInfo directed customer info.
     * @return the result of the trigger operation.
     * @throws IllegalArgumentException if treatment or sessionInfo is null.
     * @throws MobileWeblabException    if any internal error occurred sending the request to the service.
     */
    @Override
    public MobileWeblabTriggerResult recordTrigger(final TreatmentAssignment treatment,
                                                   final SessionInfo sessionInfo,
                                                   final CustomerInfo customerInfo) throws MobileWeblabException {
        // Both checks happen before the filter cache is read, because the cache key is built from
        // these arguments.
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null.");
        }
        if (sessionInfo == null) {
            throw new IllegalArgumentException("sessionInfo can't be null.");
        }

        // If this exact trigger was recorded within the expiration window, skip the network request
        // and report success.
        RequestFilterCache cache = mRequestFilterCache;
        Long lastTriggerTime = cache.requestsMap.get(cache.createKey(sessionInfo, customerInfo, treatment));
        // The absolute difference means a stored time after the current clock also counts as
        // recent; for example stored 1000, now 1500 and a window of 600 gives 500, so the trigger
        // is skipped.
        boolean isRecent = lastTriggerTime != null
                && Math.abs(lastTriggerTime.longValue() - Calendar.getInstance().getTimeInMillis())
                <= cache.triggerExpirationDate;
        if (!isRecent) {
            MobileWeblabTriggerResult result = recordTriggerImpl(treatment, sessionInfo, customerInfo);
            // Only SUCCESSFUL results are cached, so allocation mismatches are sent again on the
            // next call; an exception from recordTriggerImpl skips both the cache update and the
            // platform triggers below.
            if (result == MobileWeblabTriggerResult.SUCCESSFUL) {
                // Update the mRequestFilterCache if the request was actually successfully sent
                cache.requestsMap.put(cache.createKey(sessionInfo, customerInfo, treatment),
                        Calendar.getInstance().getTimeInMillis());
            }

            // Platform treatments are sent each time the main trigger is not filtered; their
            // results are ignored and not cached, and an exception from any one of them propagates
            // and stops the rest.
            List<TreatmentAssignment> treatmentsToTrigger = PlatformWeblabsGlobalState.getTreatmentsToTrigger();
            if (treatmentsToTrigger != null && !treatmentsToTrigger.isEmpty()) {
                for (TreatmentAssignment tmpTreatment : treatmentsToTrigger) {
                    recordTriggerImpl(tmpTreatment, sessionInfo, customerInfo);
                }
            }
            // The returned value reflects only the caller's treatment, not the platform triggers.
            return result;
        }
        // Filtered triggers report success without any network request.
        return MobileWeblabTriggerResult.SUCCESSFUL;
    }

    /**
     * Sends one trigger without consulting or updating the filter cache; recordTrigger owns that
     * bookkeeping.
     */
    public final MobileWeblabTriggerResult recordTriggerImpl(final TreatmentAssignment treatment,
                                                             final SessionInfo sessionInfo,
                                                             final CustomerInfo customerInfo) throws MobileWeblabException {
        MobileWeblabTriggerResult result = null;
        String basePath = mBasePathProvider.getBasePath(sessionInfo.mMarketplaceId, mEndpointType);
        TriggersServiceRequest req
                = new TriggersServiceRequest(
                mAttributes, sessionInfo, customerInfo,
                Collections.singleton(treatment));
        try {
            double start = System.currentTimeMillis();
            ServiceResponse res = mClient.invoke(basePath, req);
            double invokeTime = System.currentTimeMillis() - start;

            // The service's reply for a trigger is read only for the triggered weblab's name: if
            // that name appears in the returned assignments, the client's allocation is treated as
            // stale; an empty reply means success.
            if (res.mTreatments.containsKey(treatment.mWeblab)) {
                result = MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH;
            } else {
                result = MobileWeblabTriggerResult.SUCCESSFUL;
            }

            if (result != MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH) {
                TestUtils.logIfUnderTest("Trigger successfully recorded for weblab " +
                        treatment.mWeblab + " and treatment " + treatment.getTreatment());
                BundleCompat$BundleCompatBaseImpl.logMetric(
                        "ServiceProxyRecordTriggerSuccess",
                        ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
                BundleCompat$BundleCompatBaseImpl.logMetric(
                        "ServiceProxyRecordTriggerSuccess/" + treatment.mWeblab,
                        ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
                BundleCompat$BundleCompatBaseImpl.logTimerMetric(
                        "ServiceProxyRecordTriggerInvokeTime", invokeTime,
                        ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            } else {
                // On a mismatch the listener must be a WeblabClientBase.ServiceListener; it
                // receives the service's assignment for this weblab, rebuilt by
                // constructTreatmentMap with the reply's cache-control, which can be an empty map
                // if neither the service nor the local map has a treatment.
                TestUtils.logIfUnderTest("Trigger rejected for allocation mismatch for weblab " +
                        treatment.mWeblab + " and treatment " + treatment.getTreatment());
                ((WeblabClientBase.ServiceListener) mListener).notifyMismatchAllocation(sessionInfo,
                        customerInfo,
                        constructTreatmentMap(
                                Collections.singleton(treatment.mWeblab),
                                res.mTreatments, res.mCacheControl).mTreatmentAssignments);
                BundleCompat$BundleCompatBaseImpl.logMetric(
                        "ServiceProxyRecordTriggerAllocationMismatch",
                        ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
                BundleCompat$BundleCompatBaseImpl.logTimerMetric(
                        "ServiceProxyRecordTriggerInvokeTime", invokeTime,
                        ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            }
            // Mismatch and success both return normally; only exceptions signal a failed request.
            return result;
        } catch (IOException e) {
            // IOException failures are counted both overall and per weblab before being wrapped,
            // so callers see a single MobileWeblabException type.
            TestUtils.logIfUnderTest("Exception while recording trigger for weblab " +
                    treatment.mWeblab + " and treatment " + treatment.getTreatment());
            BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                    "ServiceProxyRecordTriggerFailure", e.getMessage(),
                    ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                    "ServiceProxyRecordTriggerFailure/" + treatment.mWeblab, e.getMessage(),
                    ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            throw new MobileWeblabException(e);
        } catch (UriTooLongException e) {
            // A URI that is too long is reported under its own metric name and is not counted per
            // weblab, then wrapped in the same exception type as other failures.
            TestUtils.logIfUnderTest("Exception while recording trigger for weblab " +
                    treatment.mWeblab + " and treatment " + treatment.getTreatment());
            BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                    "ServiceProxyRecordTriggerFailureURITooLong", e.getMessage(),
                    ((MobileWeblabClientAttributes) mAttributes).mIdentifier);
            throw new MobileWeblabException(e);
        }
    }
}
