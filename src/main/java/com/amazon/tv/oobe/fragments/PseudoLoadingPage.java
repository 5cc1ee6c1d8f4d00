/*
 * Shows a loading screen that finishes itself after a delay taken from OOBECache.
 * onActivityCreated creates the Handler, which onResume and onPause rely on. Each resume posts the
 * finish runnable with the full timeout, and each pause cancels it. A timeout of -1 finishes the
 * page immediately instead.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

/**
 * Shows a loading screen. Owns the logic of when it
 * should finish itself: the page finishes once the remotely
 * configured loading screen timeout expires.
 */
@SuppressLint("ValidFragment")
public class PseudoLoadingPage extends Page {
    public static final String TAG = Utils.getSafeTag(PseudoLoadingPage.class);
    public static final String METRICS_TAG = PseudoLoadingPage.class.getSimpleName();
    public Handler mHandler;
    /**
     * Finishes the page only if it is not already finishing.
     */
    public Runnable mPageFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                Log.w(TAG, "Not attached to activity any more; returning.");
                return;
            } else {
                Log.i(TAG, "Timer expired, finishing page.");
                PseudoLoadingPage.this.finish();
            }
        }
    };

    public PseudoLoadingPage(INavigationController navigationController, IPageHelpers pageHelpers) {
        super(navigationController, pageHelpers);
        this.mPageId = "native_pseudoLoadingPage";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Handler is created here, so onResume and onPause depend on onActivityCreated having
        // run first.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_psuedo_loading_page, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending finish. The next resume restarts the wait from the beginning.
        // Example: with a 3000 ms timeout and a pause at 2000 ms, the page waits another full 3000
        // ms after resuming.
        mHandler.removeCallbacks(mPageFinishRunnable);
        Log.i(TAG, "Stopping the optimizing text screen.");
    }

    @Override
    public void onResume() {
        super.onResume();

        int loadingScreenTimeoutMs = OOBECache.getInstance().getLoadingScreenTimeoutMs();
        // -1 means the remote configuration has not been fetched
        if (loadingScreenTimeoutMs == -1) {
            Log.i(TAG, "Remote configuration for loading screen has not been fetched. Finishing");
            finish();
        } else {
            // Every value other than -1, including 0, is posted as the delay in milliseconds.
            mHandler.postDelayed(mPageFinishRunnable, loadingScreenTimeoutMs);
        }
    }
}
