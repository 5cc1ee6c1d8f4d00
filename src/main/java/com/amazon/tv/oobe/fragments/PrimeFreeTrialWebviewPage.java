/*
 * Decides whether to show the Prime signup web flow during setup, based on the Prime status held
 * by a PrimeStatusQueryHandler. onCreateView obtains that handler and registers this page as its
 * listener. onActivityCreated must run after onCreateView, because it reads the handler's status.
 * It skips the page when the status is 1, launches the flow when the status is already known, or
 * queries the status and arms a 10-second timeout when the status is 0. onStatusReady is reached
 * either from the query or from the timeout, and it branches on the status. The web flow then ends
 * in onFlowCompleted, onFlowCancelled or onFlowError, each of which records metrics and finishes
 * the page.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.karma.Karma;
import com.amazon.tv.offers.ClosePathUrlPredicate;
import com.amazon.tv.offers.SubscriptionSignupUrlProvider;
import com.amazon.tv.offers.WebPageFlowController;
import com.amazon.tv.offers.WebViewPage;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.profile.DeviceProfile;
import com.amazon.tv.oobe.profile.DeviceProfileFactory;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.util.Utils;
import com.google.common.base.Predicate;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * {@link PrimeFreeTrialWebviewPage} displays the prime
 * signup web page in the webview.
 */
@SuppressLint("ValidFragment")
public class PrimeFreeTrialWebviewPage extends Page implements PrimeStatusQueryHandler.StatusReadyListener,
        WebPageFlowController.WebPageFlowListener, NetworkErrorPage.NetworkErrorRetryCallback {

    /**
     * Tag for the one-shot counter events created through mMetricsFactory.createMetricEvent in the
     * flow callbacks.
     */
    public static final String METRICS_TAG = Utils.safeTag(PrimeFreeTrialWebviewPage.class.getSimpleName());
    /**
     * 10 seconds, converted to 10000 ms, is how long the page waits for a status answer before
     * forcing onStatusReady.
     */
    public static final long PRIME_STATUS_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the page. The
     * timeout runnable is posted and removed through it.
     */
    public final Handler mHandler = new Handler();
    public final NetworkErrorHandler mNetworkErrorHandler;
    /**
     * Forces onStatusReady when no answer has arrived in time. onStatusReady then switches on
     * whatever status the handler holds. A status still at 0 falls to the default branch, which
     * leads to onFlowError.
     */
    public final Runnable mPrimeStatusTimeout = new Runnable() {
        @Override
        public void run() {
            if (!PrimeFreeTrialWebviewPage.this.isFinishing()) {
                Log.w(TAG, "Timed out trying to get Prime Status!");
                mMetricEvent.addCounter("PrimeStatusTimeout", 1);
                PrimeFreeTrialWebviewPage.this.onStatusReady();
            }
        }
    };
    /**
     * Passed to the device profile's partner-id fetch. It writes mPartnerId, which getUrlProvider
     * reads when building the signup URL.
     */
    public final DeviceProfile.PartnerIdCallback mPartnerIdCallback = new PrimeFreeTrialPartnerIdCallback();

    /**
     * Stays null until a fetch succeeds, and is set back to null when the fetch fails.
     */
    public String mPartnerId;
    /**
     * Status values acted on here: 0 means unknown, 1 skips the page, and 2 launches signup. In
     * onStatusReady, any other value goes to onFlowError.
     */
    public PrimeStatusQueryHandler mStatusQueryHandler;
    /**
     * Created only when the status is not 1. onDetach sets it back to null.
     */
    public WebPageFlowController mSignupFlowController;
    /**
     * Concurrent event that times the user's wait for the status. It is created only when the page
     * is not skipped.
     */
    public MetricEvent mMetricEvent;

    public PrimeFreeTrialWebviewPage(INavigationController navigationController,
                                     IPageHelpers pageHelpers, NetworkErrorHandler networkErrorHandler) {
        super(navigationController, pageHelpers);
        this.mPageId = "native_primeFreeTrialWebViewPage";
        this.mNetworkErrorHandler = networkErrorHandler;
    }

    /**
     * Sends the screen-disappear metric with a single "status" detail. Every exit path in this
     * class calls it just before finish().
     */
    public final void emitDisappearEvent(String status) {

        Map<String, String> primeDetail = new HashMap<>();
        primeDetail.put("status", status);
        getCevicheMetricsHelper().handleCevicheScreenDisappear(primeDetail);
    }

    /**
     * For RoW devices the given url is used as is. Otherwise the argument is ignored and
     * "uri_prime_signup" is read from ResourceMgr. Both branches use the "oobe" partner fragment
     * and whatever mPartnerId holds at that moment. getActivity() must be non-null here.
     */
    public final SubscriptionSignupUrlProvider getUrlProvider(String url) {
        String signUpPartnerFragment = "oobe";

        if (com.amazon.tv.oobe.util.Utils.isRoW(getActivity().getApplicationContext())) {
            return new SubscriptionSignupUrlProvider(url, signUpPartnerFragment, null, mPartnerId);
        }

        Context context = getActivity().getApplicationContext();
        url = ResourceMgr.getInstance(context).getString("uri_prime_signup");
        return new SubscriptionSignupUrlProvider(url, signUpPartnerFragment, null, mPartnerId);
    }

    public final void launchPrimeSignupFlow() {
        // A separate one-shot event counts each launch. It is independent of mMetricEvent.
        MetricEvent metricEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
        metricEvent.addCounter("primeWebviewShownCount", 1);
        mMetricsFactory.record(metricEvent);

        Log.i(TAG, "Prime signup flow launched");
        // Relies on onActivityCreated having already set the controller's URL and its completed
        // and cancelled predicates.
        mSignupFlowController.launchFlow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get partner id as early as possible
        DeviceProfileFactory.getDeviceProfile(getActivity().getApplication()).getPartnerId(mPartnerIdCallback);
        getCevicheMetricsHelper().handleCevicheScreenAppear(mPageId);

        // Status 1: the customer already has Prime
        if (mStatusQueryHandler.mPrimeStatus != 1) {
            // Created before any branch, so it is non-null on both the query path and the
            // direct-launch path.
            mMetricEvent = mMetricsFactory.createConcurrentMetricEvent("BuellerOOBE", TAG);

            // This page is passed as the WebPageFlowListener, so the controller reports back
            // through onFlowCompleted, onFlowCancelled and onFlowError.
            mSignupFlowController = new WebPageFlowController(getActivity(), this);

            findView(R.id.sign_up_message_background).setBackgroundResource(R.drawable.oobe_background);
            SubscriptionSignupUrlProvider signupUrlProvider;

            // The Karma URL is used only when the routing service is enabled and Karma returns a
            // non-empty value. Every other case uses the local R.string.uri_prime_signup. Outside
            // RoW, getUrlProvider then replaces either choice with the ResourceMgr value.
            if (OOBEApplication.getInstance().isRoutingServiceEnabled()) {
                String primeUrlFromServer = Karma.getInstance(getActivity().getApplicationContext())
                        .get(Contract.Attribute.PRIME_SUBSCRIPTION_URL);
                if (TextUtils.isEmpty(primeUrlFromServer)) {
                    Log.w(TAG, "Prime Subscription URL from Karma is null, using local copy");
                    signupUrlProvider = getUrlProvider(getString(R.string.uri_prime_signup));
                } else {
                    Log.i(TAG, "Using Prime Subscription URL from Karma");
                    signupUrlProvider = getUrlProvider(primeUrlFromServer);
                }
            } else {
                Log.i(TAG, "Routing Service is disabled, using local copy");
                signupUrlProvider = getUrlProvider(getString(R.string.uri_prime_signup));
            }

            // Only the URL is copied from the provider into the controller.
            mSignupFlowController.mUrl = signupUrlProvider.mUrl;

            // Swap the completed predicate on the web view
            ClosePathUrlPredicate completedPredicate = new ClosePathUrlPredicate("signupComplete");
            // Any previous predicate is removed from the web view before the replacement is
            // registered, so the web view does not keep matching both the old and new predicates.
            Predicate<String> oldCompletedPredicate = mSignupFlowController.mCompletedPredicate;
            if (oldCompletedPredicate != null) {
                mSignupFlowController.mWebViewPage.removeUrlPredicate(oldCompletedPredicate);
            }
            mSignupFlowController.mCompletedPredicate = completedPredicate;
            Predicate<String> newCompletedPredicate = mSignupFlowController.mCompletedPredicate;
            if (newCompletedPredicate != null) {
                mSignupFlowController.mWebViewPage.addUrlPredicate(newCompletedPredicate);
            }

            // Swap the cancelled predicate on the web view
            ClosePathUrlPredicate cancelledPredicate = new ClosePathUrlPredicate("webViewCancel");
            // Same remove-then-add swap as above, done for the cancel path.
            Predicate<String> oldCancelledPredicate = mSignupFlowController.mCancelledPredicate;
            if (oldCancelledPredicate != null) {
                mSignupFlowController.mWebViewPage.removeUrlPredicate(oldCancelledPredicate);
            }
            mSignupFlowController.mCancelledPredicate = cancelledPredicate;
            Predicate<String> newCancelledPredicate = mSignupFlowController.mCancelledPredicate;
            if (newCancelledPredicate != null) {
                mSignupFlowController.mWebViewPage.addUrlPredicate(newCancelledPredicate);
            }

            // Status 0: not known yet, query it first
            if (mStatusQueryHandler.mPrimeStatus == 0) {
                // The timeout is posted before the query starts. If onStatusReady runs straight
                // from queryStatus, its removeCallbacks still finds the timeout and cancels it.
                mHandler.postDelayed(mPrimeStatusTimeout, PRIME_STATUS_TIMEOUT_MS);

                mStatusQueryHandler.queryStatus();

                if (mMetricEvent != null) {
                    mMetricEvent.startTimer("PrimeStatusUserWait");
                }
            } else {
                // Any status other than 0 or 1 launches the flow directly, without waiting.
                launchPrimeSignupFlow();
            }
        } else {

            // Skip path: no flow controller or wait-timer event is created, and no status query is
            // made.
            emitDisappearEvent("customerAlreadyHasPrimeSkipped");
            Log.i(TAG, "Skipping Page");
            OOBEPageTransitionPolicy pageTransitionPolicyHelper = (OOBEPageTransitionPolicy) getPageTransitionPolicyHelper();
            pageTransitionPolicyHelper.mPageViewTime = 0L;
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onActivityCreated, which reads mStatusQueryHandler.mPrimeStatus.
        if (getActivity() == null) {
            throw new IllegalStateException("PrimeFreeTrialWebviewPage is not attached to an Activity");
        }

        mStatusQueryHandler = PrimeStatusQueryHandler.getInstance(
                OOBEApplication.getInstance().getContentResolver());

        // Sets the handler's single listener field to this page, replacing whatever listener it
        // held. onStatusReady clears it again.
        mStatusQueryHandler.mStatusListener = this;

        return inflater.inflate(R.layout.webview_signup, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "detach called");
        // The controller is null on the skip path and after an earlier detach, so cleanup runs at
        // most once per created controller.
        if (mSignupFlowController != null) {
            Log.i(TAG, "Prime signup flow cleaned up");
            WebViewPage webViewPage = mSignupFlowController.mWebViewPage;
            if (webViewPage != null) {
                webViewPage.cleanUp();
            }
            mSignupFlowController = null;
        }
    }

    public void onFlowCancelled() {
        // The completed path and the connected error path also reset the status. The skip paths do
        // not.
        mStatusQueryHandler.resetStatus();

        MetricEvent metricEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
        metricEvent.addCounter("primeWebviewCancelledCount", 1);
        mMetricsFactory.record(metricEvent);

        emitDisappearEvent("skipped");
        OOBEPageTransitionPolicy pageTransitionPolicyHelper = (OOBEPageTransitionPolicy) getPageTransitionPolicyHelper();
        pageTransitionPolicyHelper.mPageViewTime = 0L;
        finish();
    }

    public void onFlowCompleted(Boolean signupComplete) {
        mStatusQueryHandler.resetStatus();

        OOBEPageTransitionPolicy pageTransitionPolicyHelper = (OOBEPageTransitionPolicy) getPageTransitionPolicyHelper();
        pageTransitionPolicyHelper.mPageViewTime = 0L;

        // Only receivers holding the named permission get this broadcast. It is sent even when
        // signupComplete is false.
        Intent signupSuccessBroadcast = new Intent("com.amazon.tv.oobe.PRIME_TRIAL_SIGNUP_SUCCESS");
        getActivity().sendBroadcast(signupSuccessBroadcast,
                "com.amazon.tv.oobe.permission.RECEIVE_PRIME_TRIAL_SIGNUP_SUCCESS");

        // Only the signup counter depends on signupComplete. The broadcast and the "success"
        // disappear event are sent either way.
        if (signupComplete) {
            MetricEvent metricEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
            metricEvent.addCounter("primeWebviewSignupCount", 1);
            mMetricsFactory.record(metricEvent);
        }

        emitDisappearEvent("success");
        finish();
    }

    public void onFlowError() {
        // When a network is connected, the failure is final: the page flags it, records "failed"
        // and finishes. Without a network, the page stays open and shows the network error page,
        // with this page as the retry callback.
        if (isAnyNetworkConnected()) {
            mStatusQueryHandler.resetStatus();

            MetricEvent metricEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
            metricEvent.addCounter("primeWebviewErrorCount", 1);
            mMetricsFactory.record(metricEvent);

            // Flag kept in the shared OOBECache singleton after this page finishes.
            OOBECache.getInstance().setPrimeWebViewEncounteredError(true);
            OOBEPageTransitionPolicy pageTransitionPolicyHelper = (OOBEPageTransitionPolicy) getPageTransitionPolicyHelper();
            pageTransitionPolicyHelper.mPageViewTime = 0L;
            emitDisappearEvent("failed");
            finish();
        } else {
            mNetworkErrorHandler.showNetworkError(this);
        }
    }

    @Override
    public void onNetworkErrorRetry() {
        // When the device is still offline, the error page is shown again. When it is connected,
        // this method does nothing further.
        if (!isAnyNetworkConnected()) {
            mNetworkErrorHandler.showNetworkError(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A clickstream event is logged on every resume, not only the first one.
        com.amazon.tv.oobe.util.Utils.logClickStreamMetric(getActivity(), "primeFreeTrialWebViewPage", null, null, null);
    }

    @Override
    public void onStatusReady() {
        // Removing the timeout first stops it from causing a second onStatusReady after a real
        // answer. Clearing the listener detaches this page from the handler.
        mHandler.removeCallbacks(mPrimeStatusTimeout);
        mStatusQueryHandler.mStatusListener = null;

        // Both cleanup steps above still run when the page is already finishing.
        if (isFinishing()) {
            return;
        }

        // The wait timer is stopped and recorded here only. After that the event is not touched
        // again.
        if (mMetricEvent != null) {
            mMetricEvent.stopTimer("PrimeStatusUserWait");
            mMetricsFactory.record(mMetricEvent);
        }

        // Example: the timeout fires while the status is still 0, so the default branch calls
        // onFlowError. That either finishes the page with "failed" or shows the network error
        // page.
        switch (mStatusQueryHandler.mPrimeStatus) {
            case 2:
                launchPrimeSignupFlow();
                break;
            case 1:
                emitDisappearEvent("customerAlreadyHasPrimeSkipped");
                OOBEPageTransitionPolicy pageTransitionPolicyHelper = (OOBEPageTransitionPolicy) getPageTransitionPolicyHelper();
                pageTransitionPolicyHelper.mPageViewTime = 0L;
                finish();
                break;
            default:
                onFlowError();
                break;
        }
    }

    /**
     * Receives the result of the partner-id fetch started in onActivityCreated.
     */
    private class PrimeFreeTrialPartnerIdCallback implements DeviceProfile.PartnerIdCallback {

        public void onFetchFailed(DeviceProfile.DeviceProfileErrorCode errorCode) {
            Log.wtf(TAG, "Get partner Id failed; errorCode:" + errorCode);
            // On failure, later URL providers receive a null partner id.
            mPartnerId = null;
        }

        public void onFetchSucceeded(String partnerId) {
            // Ignore the result once this fragment is finishing
            if (isFinishing()) {
                Log.w(TAG, "Skipping policy fetch callback as the fragment is finished already.");
                return;
            }

            Log.i(TAG, "Partner Id fetch completed");
            // Only written while the page is not finishing.
            mPartnerId = partnerId;

        }
    }
}
