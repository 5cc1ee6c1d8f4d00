/*
 * Shows a waiting page during setup while a background service warms up a web view, then finishes
 * the page. onCreateView picks the layout first and sets isFfsInProgress when the FFS layout is
 * used. onActivityCreated then starts the service with a Messenger for MessageHandler, posts a 10
 * second timeout, and looks up the loading dots only for that FFS layout. The service reply or the
 * timeout finishes the page, and each first checks isFinishing so the page is not finished from a
 * path that sees it already finishing.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.WebviewPreWarmerService;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.provisioning.FfsUiHelper;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;

import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class WebviewPreWarmerPage extends Page {
    public static final String TAG = Utils.getSafeTag(WebviewPreWarmerPage.class);
    /**
     * 10 seconds converts to 10,000 ms, the longest the page waits for the service before moving
     * on.
     */
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    public Handler mHandler;
    public LoadingDotsView mLoadingDotsView;
    /**
     * Set in onCreateView and read in onActivityCreated, so the loading dots are only looked up
     * when the FFS layout was inflated.
     */
    public boolean isFfsInProgress;
    public Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The service reply may already have finished the page, so this path does nothing
            // then.
            if (isFinishing()) {
                return;
            }
            Log.w(TAG, "Prewarming timed out. Continuing with OOBE");
            finish();
        }
    };

    public WebviewPreWarmerPage(INavigationController navigationController, IPageHelpers pageHelpers) {
        super(navigationController, pageHelpers);
        mPageId = "native_webViewPreWarmerPage";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "Starting service to prewarm webview");
        Intent intent = new Intent(getActivity().getApplicationContext(), WebviewPreWarmerService.class);
        // The service replies through this Messenger, and its messages are handled by
        // MessageHandler on the thread that created it.
        intent.putExtra("MESSENGER", new Messenger(new MessageHandler(this)));
        getActivity().startService(intent);

        // A handler already present is kept, and a new one uses the looper of the calling
        // lifecycle thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The timeout stays pending even after a reply arrives until onDetach removes it, which is
        // why the runnable checks isFinishing.
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT_MILLIS);
        if (isFfsInProgress) {
            mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        }
        OOBECache.getInstance().setWebViewShown(true);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        // Without FFS support the helper is never consulted and the plain layout is used.
        if (!OOBEApplication.getInstance().isFfsSupported()) {
            return inf.inflate(R.layout.fragment_webview_prewarmer, container, false);
        }

        ProvisioningControllerWrapper provisioningControllerWrapper = OOBEApplication
                .getInstance().getProvisioningControllerWrapper();
        boolean shouldShowFfsZTSUi = new FfsUiHelper(provisioningControllerWrapper).shouldShowFfsZTSUi();
        Log.i(TAG, "shouldShowFfsZTSUi = " + shouldShowFfsZTSUi);

        if (shouldShowFfsZTSUi) {
            isFfsInProgress = true;
            return inf.inflate(R.layout.fragment_ffs_page, container, false);
        } else {
            return inf.inflate(R.layout.fragment_webview_prewarmer, container, false);
        }

    }

    /** Receives the completion message from the prewarmer service and continues OOBE. */
    public static class MessageHandler extends Handler {
        public final WebviewPreWarmerPage mPage;

        public MessageHandler(WebviewPreWarmerPage page) {
            mPage = page;
        }

        @Override
        public void handleMessage(Message msg) {
            // Guards against a reply that arrives after the timeout has already finished the page.
            if (mPage.isFinishing()) {
                return;
            }
            Log.i(TAG, "Prewarming Completed. Continuing with OOBE");
            Bundle data = msg.getData();
            // Bundle.getLong gives 0 when the service sent no time under this key, and that 0 is
            // stored as is.
            long webviewPrewarmTimeInMs = data.getLong("webviewPrewarmTime");
            OOBECache.getInstance().setWebviewPrewarmTimeInMs(webviewPrewarmTimeInMs);
            mPage.finish();
        }
    }

    @Override
    public void onDetach() {
        // Stops the pending timeout so it cannot run after the page is detached.
        mHandler.removeCallbacks(mTimeoutRunnable);
        super.onDetach();
    }

    @Override
    public boolean shouldAnimateExit() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dots view is null unless the FFS layout was used, so the plain layout skips the
        // animation.
        if (mLoadingDotsView != null) {
            mLoadingDotsView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoadingDotsView != null) {
            // Restarts the dots animation on each resume, matching the stop in onPause.
            mLoadingDotsView.startLoading(2500L);
        }
        Utils.logClickStreamMetric(getActivity(), "webViewPreWarmerPage",
                null, null, null);
    }
}
