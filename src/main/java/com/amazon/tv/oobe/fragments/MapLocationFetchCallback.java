package com.amazon.tv.oobe.fragments;

import android.util.Log;

import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;

public class MapLocationFetchCallback implements UserLocationManager.FetchFromMAPFinishedCallback {

    private final AccountPageBase accountPage;

    public MapLocationFetchCallback(AccountPageBase accountPage) {
        this.accountPage = accountPage;
    }
    
    @Override
    public void onFetchFromMAPFinished(UserLocation userLocation,
                                       String customerId,
                                       boolean isNetworkError) {

        Log.i(AccountPageBase.TAG, "Got location");

        // Results are dropped unless the page finish timeout is posted, that is, after it ran, was
        // cancelled or never started. A network error cancels it before showing the error page, so
        // any later result is dropped too.
        if (accountPage.mPageFinishTimeoutRunnable.mIsPosted) {

            Log.i(AccountPageBase.TAG, "Parsing location response");
            if (isNetworkError) {
                Log.w(AccountPageBase.TAG, "Network error; Cancelling location timeout");
                accountPage.mPageFinishTimeoutRunnable.cancel(accountPage.mHandler);

                accountPage.mNetworkErrorHandler.showNetworkError(accountPage);
            } else {
                accountPage.onGetUserLocationFinished(userLocation);
            }
        }
    }

}
