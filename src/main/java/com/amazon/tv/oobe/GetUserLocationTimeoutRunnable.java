/*
 * Timeout task for a user-location request: when run, it shows the network error page with the
 * given retry callback, unless the page that made the request is already finishing.
 */
package com.amazon.tv.oobe;

import android.util.Log;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.fragments.NetworkErrorPage;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.TrackedRunnable;

public class GetUserLocationTimeoutRunnable extends TrackedRunnable {
    public String TAG = Utils.getSafeTag(GetUserLocationTimeoutRunnable.class);
    public final Page mErrorOriginPage;
    public final NetworkErrorPage.NetworkErrorRetryCallback mNetworkRetryCallback;
    public final NetworkErrorHandler mNetworkErrorHandler;

    public GetUserLocationTimeoutRunnable(final Page errorOriginPage, final NetworkErrorHandler networkErrorHandler, NetworkErrorPage.NetworkErrorRetryCallback networkRetryCallback) {
        mErrorOriginPage = errorOriginPage;
        mNetworkRetryCallback = networkRetryCallback;
        mNetworkErrorHandler = networkErrorHandler;
    }

    @Override
    public void onRun() {
        try {
            // A finishing page means the timeout fired too late to matter, so the task only logs
            // and returns.
            if (mErrorOriginPage.isFinishing()) {
                Log.e(TAG, "Location request timed out after fragment is finished. This runnable should have been cancelled.");
                return;
            }
            Log.w(TAG, "Get user location timed out; showing network error page");
            mNetworkErrorHandler.showNetworkError(mNetworkRetryCallback);
        } catch (Throwable e) {
            UnhandledException.onException(TAG, e);
        }
    }
}
