package com.amazon.tv.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialWebviewPage;
import com.amazon.tv.util.Utils;
import com.amazon.tv.view.ShimmerTextView;
import com.google.common.base.Predicate;

/**
 * Drives a sign-up flow in the activity's WebViewPage: shows or hides a loading mask, reports load
 * timings and results to metrics, and passes URL predicate matches to the listener. The listener
 * must be a PrimeFreeTrialWebviewPage, because every callback casts it to that type.
 */
public class WebPageFlowController implements WebViewPage.WebViewPageEventListener {

    /**
     * The TAG for this class.
     */
    public static final String TAG = Utils.safeTag(WebPageFlowController.class.getName());

    /**
     * Encapsulates the web view that we delegate much of the work to.
     */
    public final WebViewPage mWebViewPage;

    /**
     * The URL that will be loaded by the WebView for the flow.
     */
    public String mUrl;

    /**
     * A predicate to match the flow completion URL.
     */
    public Predicate<String> mCompletedPredicate;

    /**
     * A predicate to match the flow cancelled URL.
     */
    public Predicate<String> mCancelledPredicate;

    /**
     * Application context.
     */
    public final Context mContext;

    /**
     * The flow listener which is notified of flow events.
     */
    public final WebPageFlowListener mWebPageFlowListener;

    /**
     * A view that acts as a mask on top of the WebView. Its opacity changes depending on
     * whether the page load is complete or not (i.e., alpha == 1: opaque; alpha == 0: invisible).
     */
    public View mMessageBackground;

    /**
     * The text that should be shown during the loading period.
     */
    public ShimmerTextView mMessage;

    /**
     * The alert dialog builder for this page.
     */
    public AlertDialog.Builder mAlertDialogBuilder;

    /**
     * Name of client storing this controller to be used for metrics.
     */
    public final String mMetricsSource;
    /**
     * Start time of the first page load of the flow, or null once it has been reported.
     */
    public Long mFirstLoadStartTime = null;

    /**
     * Start time of the current page load, or null once it has been reported.
     */
    public Long mPageLoadStartTime = null;


    /**
     * Constructor for the {@link WebPageFlowController} class.
     *
     * @param activity The activity that the controller will delegate executions.
     * @param listener The listener for callbacks of flow events.
     */
    public WebPageFlowController(final Activity activity, final WebPageFlowListener listener) {
        // Both arguments are required; the activity must also host the three views looked up
        // below, or construction throws IllegalStateException.
        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("WebPageFlowListener cannot be null");
        }

        mAlertDialogBuilder = new AlertDialog.Builder(activity);

        // find R.id.sign_up_webview webview in activity
        mWebViewPage = (WebViewPage) activity.findViewById(R.id.sign_up_webview);
        if (mWebViewPage == null) {
            throw new IllegalStateException("Activity must contain a WebViewPage with an ID of " +
                    "R.id.sign_up_webview");
        }

        mMessageBackground = (View) activity.findViewById(R.id.sign_up_message_background);
        if (mMessageBackground == null) {
            throw new IllegalStateException("Activity must contain a View with an ID of " +
                    "R.id.sign_up_message_background");
        }

        mMessage = (ShimmerTextView) activity.findViewById(R.id.sign_up_loading_text);
        if (mMessage == null) {
            throw new IllegalStateException("Activity must contain a ShimmerTextView with an ID of " +
                    "R.id.sign_up_loading_text");
        }

        // Only the application context is kept in a field; the activity is used just within this
        // constructor.
        mContext = activity.getApplicationContext();
        mWebPageFlowListener = listener;

        mMetricsSource = Utils.safeTag(activity.getClass().getSimpleName());

        // Timing wraps only initialize(), so the logged value is the WebView setup cost in
        // milliseconds.
        final long webviewStart = System.currentTimeMillis();
        Trace.beginSection(TAG + ".WebViewInitStarted");
        mWebViewPage.initialize(activity, this);
        Trace.endSection();
        final long initializeWebViewPage = System.currentTimeMillis() - webviewStart;
        MetricsReporter.logTimerMetric("OffersLibrary", mContext,"WebViewPageInitializeTime", initializeWebViewPage, mMetricsSource);
        Log.i(TAG, "Webview initialization is done " + initializeWebViewPage);
        // Show the loading screen
        showMessage(R.string.sign_up_loading_text);
    }


    /**
     * The start entry point for the library controller.
     *
     * This method must be called after all other setups have occurred, otherwise there
     * is no guarantee of a working flow.
     */
    public void launchFlow() {
        // Restarted on every launch, so the first-load metric measures from the latest launch.
        // mUrl must be set before this call, since loadUrl rejects null.
        mFirstLoadStartTime = System.currentTimeMillis();
        mWebViewPage.loadUrl(mUrl);
    }

    //
    // WebViewPage.WebViewPageEventListener Implementation
    //

    public void onPageLoadComplete(final WebViewPage.PageLoadResult pageLoadResult) {
        // SUCCESS and FAIL_LOAD_STOPPED count as a finished page. Every other result, including
        // the timeout, counts as a flow error.
        if (pageLoadResult != WebViewPage.PageLoadResult.SUCCESS
                && pageLoadResult != WebViewPage.PageLoadResult.FAIL_LOAD_STOPPED) {

            // The counter is named after the enum constant, for example "FAIL_SSL_ERROR".
            MetricsReporter.logCounterMetric("OffersLibrary", mContext, pageLoadResult.toString(), mMetricsSource);
            ((PrimeFreeTrialWebviewPage) mWebPageFlowListener).onFlowError();
        } else {
            // Reported once per launch. Clearing it to null keeps later pages from reporting
            // again; a failed load leaves it set for the next success.
            if(mFirstLoadStartTime != null) {
                final long firstPageLoadTime = System.currentTimeMillis() - mFirstLoadStartTime;
                mFirstLoadStartTime = null;
                MetricsReporter.logTimerMetric("OffersLibrary", mContext, "WebViewFirstPageLoadTime", firstPageLoadTime, mMetricsSource);
                Log.i(TAG, "Webview first page load time " + firstPageLoadTime);
            }
            // Set in onPageStarted, so this measures the latest page start to its finish.
            if(mPageLoadStartTime != null) {
                final long pageLoadTime = System.currentTimeMillis() - mPageLoadStartTime;
                mPageLoadStartTime = null;
                MetricsReporter.logTimerMetric("OffersLibrary", mContext, "WebViewPageLoadTime", pageLoadTime, mMetricsSource);
                Log.i(TAG, "Webview page load time " + pageLoadTime);
            }
            // Failures in the animation go to UnhandledException instead of propagating into the
            // WebViewClient callback.
            try {
                // Fade out the message background to reveal the loaded page.
                mMessageBackground.animate()
                        .setDuration(200)
                        .alpha(0.0f);
            } catch (final Throwable e) {
                UnhandledException.onException(TAG, e);
            }
        }
    }

    /**
     * Handles a matched URL predicate. A match of the completed predicate completes the flow,
     * a match of the cancelled predicate cancels it.
     */
    public void onUrlPredicateMatch(final Predicate<String> pred, final Boolean noWebPageLoaded) {
        // noWebPageLoaded must not be null, because it is printed and unboxed; WebViewPage sets it
        // in initialize().
        Log.i(TAG,"noWebPageLoaded value: "+noWebPageLoaded.toString());
        // Matching is by identity, so the predicate registered with WebViewPage must be the same
        // instance as these fields. A predicate that is neither one is ignored.
        if (pred == mCompletedPredicate) {
            // When no page has finished loading, the flow completes with false; otherwise it
            // completes with true and shows the registering text.
            if (noWebPageLoaded) {
                showMessage(R.string.sign_up_loading_text);
                ((PrimeFreeTrialWebviewPage) mWebPageFlowListener).onFlowCompleted(false);
            } else {
                showMessage(R.string.sign_up_registering_text);
                ((PrimeFreeTrialWebviewPage) mWebPageFlowListener).onFlowCompleted(true);
            }
        } else if (pred == mCancelledPredicate) {
            // check for cancel url
            showMessage(R.string.sign_up_loading_text);
            ((PrimeFreeTrialWebviewPage) mWebPageFlowListener).onFlowCancelled();
        }
    }

    //
    // Helper Methods
    //

    /**
     * Show the message at the given resource ID.
     *
     * @param txt The resource ID for the text to show.
     */
    public final void showMessage(final int txt) {
        // Fades the mask to fully opaque over 200 ms, hiding the WebView until onPageLoadComplete
        // fades it out again.
        try {
            mMessage.setText(txt);
            mMessage.setVisibility(View.VISIBLE);
            mMessageBackground.animate()
                    .setDuration(200)
                    .alpha(1.0f);
        } catch (final Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /**
     * The official interface for receiving offers library events via a listener.
     */
    public interface WebPageFlowListener {
    }
}
