package com.amazon.tv.offers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.amazon.identity.auth.device.api.MAPAndroidWebViewClient;
import com.amazon.tv.util.Utils;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Encapsulates a WebView to make the experience a little nicer (look, feel) and far more
 * stable (handling errors, loading, etc.)
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewPage extends FrameLayout implements View.OnKeyListener {
    private static final String TAG = "WebViewPage";

    /**
     * 10 seconds, which is 10000 ms, counted from the latest onPageStarted.
     */
    public static final long LOAD_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Set only by the first initialize(); later calls log and keep the first WebView. cleanUp()
     * does not clear it.
     */
    public boolean mIsInitialized;

    /** The underlying WebView used for rendering. */
    public WebView mWebView;

    /** The listener of web view page events. */
    public WebViewPageEventListener mWebViewPageEventListener;

    /** The currently loading page load result. */
    public PageLoadResult mCurrentPageLoadResult = PageLoadResult.SUCCESS;

    /**
     * List of predicates checked against URLs about to be loaded. A matching URL is not
     * loaded but reported to the listener. If none is configured, the webview loads all urls.
     */
    public ArrayList<Predicate<String>> mUrlPredicates = null;

    /**
     * Flag to indicate no web page has been loaded.
     * Useful to track back navigation.
     */
    public Boolean mNoWebPageLoaded;

    public WebViewPage(final Context context) {
        this(context, null);
    }

    public WebViewPage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a predicate to match URLs against when they are loaded in the WebView.
     *
     * @param urlPredicate
     *            the predicate to add
     */
    public void addUrlPredicate(final Predicate<String> urlPredicate) {
        // Created lazily. A null list means no URL is intercepted.
        if (mUrlPredicates == null) {
            mUrlPredicates = new ArrayList<Predicate<String>>();
        }
        mUrlPredicates.add(urlPredicate);
    }

    public final void cancelTasks() {
        removeCallbacks(mTimeOutRunnable);
    }

    /**
     * Cleans up the WebView and resets the page's state.
     */
    public void cleanUp() {
        // Does nothing if never initialized or already cleaned up. The pending timeout is removed
        // first so it cannot fire on a destroyed WebView, and the view is detached before
        // destroy().
        if (mWebView != null) {
            cancelTasks();
            mWebView.stopLoading();
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
            //No web page is loaded anymore, set it to true.
            mNoWebPageLoaded = true;
        }
    }

    /**
     * Interact with the back control of the web page. This is used for the
     * hardware back button to check if we can actually navigate back in the
     * web page context.
     *
     * @return True if the back was accepted and came from this screen, false
     *         otherwise
     */
    public boolean goBack() {
        // Back button will by default navigate from page to page inside
        // of the WebView.
        if (mWebView.canGoBack()) {
            // Requires an initialized page that has not been cleaned up, since mWebView is used
            // directly.
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Initializes the page.
     *
     * @param activity The activity that will drive the page's behavior.
     * @param listener The listener for various events that occur on the page.
     */
    public void initialize(final Activity activity, final WebViewPageEventListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }

        // The WebView is built from this view's context, while the MAP client is bound to the
        // activity.
        initialize(new WebView(getContext()), listener, new DefaultWebViewClient(activity));
    }

    /**
     * @param webView Allows for an existing WebView to be used.
     */
    public void initialize(final WebView webView, final WebViewPageEventListener listener,
            final WebViewClient webViewClient) {
        if (webView == null) {
            throw new IllegalArgumentException("webView cannot be null");
        }

        // Ensure that we don't initialize more than once, and if we do that's
        // okay.
        if (!mIsInitialized) {
            mWebViewPageEventListener = listener;
            mIsInitialized = true;
            // Stays true until the first onPageFinished; it is passed to predicate matches.
            mNoWebPageLoaded = true;
            mWebView = webView;
            mWebView.setBackgroundColor(Color.BLACK);
            mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setWebViewClient(webViewClient);
            mWebView.setOnKeyListener(this);
            String userAgent = mWebView.getSettings().getUserAgentString();
            // The contains check keeps a reused WebView from getting the marker appended twice.
            if (!userAgent.contains(" (browserRequest=false)")) {
                userAgent += " (browserRequest=false)";
                mWebView.getSettings().setUserAgentString(userAgent);
            }
            addView(mWebView);

            final WebSettings settings = mWebView.getSettings();
            // No HTTP or app cache, and no file access. JavaScript and DOM storage are on; the
            // wide viewport with overview mode fits the page to the view width.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(false);
            settings.setAllowFileAccess(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setSavePassword(false);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            final LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(params);
            // Focus lets back and escape keys reach onKey.
            mWebView.requestFocus();
        } else {
            Log.wtf(TAG, "WebViewPage tried to initialize multiple times");
        }
    }

    /**
     * Loads a URL in the web view and starts the flow.
     *
     * @param url The url to load in the web view.
     */
    public void loadUrl(final String url) {
        if (url == null) {
            throw new IllegalArgumentException("Url to be loaded cannot be null");
        }

        // Throws IllegalStateException before initialize().
        Preconditions.checkState(mIsInitialized, "Must call initialize() first");

        // Each trace section is closed by the next callback: onPageStarted or an error callback
        // closes it and opens its own, and onPageFinished closes the last one.
        Trace.beginSection("WebViewPage.WebViewLoadUrlStarted");
        mWebView.loadUrl(url);
    }

    /**
     * Handles keyboard events that reach this view.
     *
     * @param view The view that received the key event.
     * @param keyCode The key code received from the event.
     * @param event the event itself.
     * @return True if the event was handled, False otherwise.
     */
    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Only key-down events of back or escape are handled; key-up and other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {

            // Swallow key repeats
            if (event.getRepeatCount() > 0) {
                // Holding back consumes repeats, so one press moves back at most one page.
                return true;
            }

            // Back button will by default navigate from page to page inside
            // of the WebView.
            return goBack();
        }

        return false;
    }

    /**
     * Removes a predicate that should be matched against URLs when they are loaded.
     *
     * @param urlPredicate
     *            the predicate to remove
     */
    public void removeUrlPredicate(final Predicate<String> urlPredicate) {
        // Expects a prior addUrlPredicate, because the list is null otherwise. An emptied list
        // goes back to null, so every URL loads again.
        mUrlPredicates.remove(urlPredicate);
        if (mUrlPredicates.isEmpty()) {
            mUrlPredicates = null;
        }
    }

    /**
     * The event listener that will be used to receive updates on the status of
     * the WebViewPage current load status.
     */
    public interface WebViewPageEventListener {
    }

    /**
     * WebViewClient
     * Interface for the actual MAP WebViewClient. These events will be driven by
     * the MAPAndroidWebViewClient.
     */
    public class DefaultWebViewClient extends MAPAndroidWebViewClient {
        /**
         * Last distinct URL started, used to tell restarts from new navigations.
         */
        public String mLastUrl;
        /**
         * True after the MAP client handled a URL; the next onPageFinished is then consumed.
         */
        public boolean mSigninStarted = false;

        public DefaultWebViewClient(final Activity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            // Flipped on any finished page, including failed ones.
            mNoWebPageLoaded = false;
            // Log for retrieving at each stage of loading the web page.
            Trace.endSection();

            if (!Utils.isUserBuild()) {
                Log.d(TAG, "onPageFinished called for : " + url);
            }

            // This early return cancels the pending timeout but skips the result reset.
            if (mSigninStarted) {
                mSigninStarted = false;
                cancelTasks();
                return;
            }

            // Force a redraw when the last started URL finished loading successfully.
            if (mWebView != null && mCurrentPageLoadResult == PageLoadResult.SUCCESS
                    && url.equals(mLastUrl)) {
                mWebView.invalidate();
            }

            // finish current operation
            final PageLoadResult pageLoadResult = mCurrentPageLoadResult;
            // The result is captured before the timeout is cancelled and the result is reset
            // below.
            cancelTasks();

            // notify the listener about the page load completion
            // listener may perform other navigations which will result in another page being loaded
            // so make sure the result is processed last
            if (mWebViewPageEventListener != null) {
                ((WebPageFlowController) mWebViewPageEventListener).onPageLoadComplete(pageLoadResult);
            }

            // Reset after the listener returns, ready for the next load.
            mCurrentPageLoadResult = PageLoadResult.SUCCESS;
        }

        @Override
        public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
            Trace.endSection();
            Trace.beginSection("WebViewPage.WebViewPageLoadStarted");

            if (!Utils.isUserBuild()) {
                Log.d(TAG, "onPageStart called for : " + url);
            }
            // Removing before posting keeps a single pending timeout, restarted at each page
            // start.
            removeCallbacks(mTimeOutRunnable);
            postDelayed(mTimeOutRunnable, LOAD_TIMEOUT_MILLIS);

            // Notify our listener that the page has started loading.
            if (mWebViewPageEventListener != null) {
                // Show the loading screen and record the time for good measure.
                final WebPageFlowController controller = (WebPageFlowController) mWebViewPageEventListener;
                controller.showMessage(R.string.sign_up_loading_text);
                // Overwritten on every start, so redirects restart the page timer.
                controller.mPageLoadStartTime = System.currentTimeMillis();
            }
            super.onPageStarted(webView, url, favicon);

            // If the url isn't new, just skip the update.
            if (url == null ? mLastUrl == null : url.equals(mLastUrl)) {
                // A restart of the same URL keeps any error already recorded for it.
                return;
            }

            // A new URL clears the previous result.
            mCurrentPageLoadResult = PageLoadResult.SUCCESS;
            mLastUrl = url;
        }

        @Override
        public void onReceivedError(final WebView webView, final int errorCode,
                final String description, final String failingUrl) {
            Trace.endSection();
            Trace.beginSection("WebViewPage.WebViewPageLoadErrorStarted");

            Log.w(TAG, String.format("Loading URL: has failed with errorCode: %d and description: %s", errorCode, description));
            // WebViewClient error codes are negative, so only FAIL_ERROR_* entries can match. An
            // unknown code stays FAIL_UNDEFINED.
            mCurrentPageLoadResult = PageLoadResult.FAIL_UNDEFINED;
            for (final PageLoadResult errorCodeResult : PageLoadResult.values()) {
                if (errorCode == errorCodeResult.mErrorCode) {
                    mCurrentPageLoadResult = errorCodeResult;
                    break;
                }
            }
        }

        @Override
        public void onReceivedSslError(final WebView webView, final SslErrorHandler handler,
                final SslError error) {
            Trace.endSection();
            Trace.beginSection("WebViewPage.WebViewPageLoadSSLErrorStarted");

            Log.w(TAG, String.format("Loading URL has failed with SSL errorCode: %d",
                    error.getPrimaryError()));
            // The request is always cancelled, never allowed to proceed; the result reaches the
            // listener in onPageFinished as a flow error.
            mCurrentPageLoadResult = PageLoadResult.FAIL_SSL_ERROR;
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            // Predicates are tried in insertion order and the first match wins. A matched URL is
            // not loaded.
            if (mUrlPredicates != null) {
                for (final Predicate<String> pred : mUrlPredicates) {
                    if (pred.apply(url)) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "matched a predicate");
                        }
                        if (mWebViewPageEventListener != null) {
                            ((WebPageFlowController) mWebViewPageEventListener)
                                    .onUrlPredicateMatch(pred, mNoWebPageLoaded);
                        }
                        return true;
                    }
                }
            }

            // When the MAP client claims the URL, its next onPageFinished is skipped.
            mSigninStarted = super.shouldOverrideUrlLoading(webView, url);
            return mSigninStarted;
        }
    }

    /**
     * A single instance lets removeCallbacks find the posted timeout.
     */
    public final Runnable mTimeOutRunnable = new TimeOutRunnable();

    public class TimeOutRunnable implements Runnable {
        @Override
        public void run() {
            Log.w(TAG, String.format("Timed out loading URL in web view after %d ms.",
                    LOAD_TIMEOUT_MILLIS));

            // A cleaned-up page ignores the timeout.
            if (mWebView != null) {
                // The timeout is reported directly, without going through mCurrentPageLoadResult.
                mWebView.stopLoading();

                // finish current operation
                cancelTasks();
                if (mWebViewPageEventListener != null) {
                    ((WebPageFlowController) mWebViewPageEventListener)
                            .onPageLoadComplete(PageLoadResult.FAIL_CONFIG_DRIVEN_TIMEOUT);
                }
            }
        }
    }

    /**
     * An enum representing the possible values of loading results.
     */
    public enum PageLoadResult {
        /**
         * Codes 0 to 4 are local values; the FAIL_ERROR_* codes come from WebViewClient.
         */
        SUCCESS(0),
        FAIL_UNDEFINED(1),
        FAIL_CONFIG_DRIVEN_TIMEOUT(2),
        FAIL_SSL_ERROR(3),
        FAIL_LOAD_STOPPED(4),
        FAIL_ERROR_UNKNOWN(WebViewClient.ERROR_UNKNOWN),
        FAIL_ERROR_HOST_LOOKUP(WebViewClient.ERROR_HOST_LOOKUP),
        FAIL_ERROR_UNSUPPORTED_AUTH_SCHEME(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME),
        FAIL_ERROR_AUTHENTICATION(WebViewClient.ERROR_AUTHENTICATION),
        FAIL_ERROR_PROXY_AUTHENTICATION(WebViewClient.ERROR_PROXY_AUTHENTICATION),
        FAIL_ERROR_CONNECT(WebViewClient.ERROR_CONNECT),
        FAIL_ERROR_IO(WebViewClient.ERROR_IO),
        FAIL_ERROR_TIMEOUT(WebViewClient.ERROR_TIMEOUT),
        FAIL_ERROR_REDIRECT_LOOP(WebViewClient.ERROR_REDIRECT_LOOP),
        FAIL_ERROR_UNSUPPORTED_SCHEME(WebViewClient.ERROR_UNSUPPORTED_SCHEME),
        FAIL_ERROR_FAILED_SSL_HANDSHAKE(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE),
        FAIL_ERROR_BAD_URL(WebViewClient.ERROR_BAD_URL),
        FAIL_ERROR_FILE(WebViewClient.ERROR_FILE),
        FAIL_ERROR_FILE_NOT_FOUND(WebViewClient.ERROR_FILE_NOT_FOUND),
        FAIL_ERROR_TOO_MANY_REQUESTS(WebViewClient.ERROR_TOO_MANY_REQUESTS);

        private PageLoadResult(final int errorCode) {
            mErrorCode = errorCode;
        }

        /** Related error code for the FAIL_ERROR states. */
        public int mErrorCode;
    }
}
