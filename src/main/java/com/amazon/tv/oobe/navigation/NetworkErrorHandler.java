/*
 * Shows a network error by wrapping the retry callback in a Parcelable and storing it in a Bundle
 * under "networkErrorCallback" in the shared PageDataManager. It then starts the
 * "NetworkErrorFlow" navigation with a NetworkErrorFlowEventHandler as that flow's listener. The
 * data is added before navigation starts, so it is already in the manager when the flow's first
 * module is shown.
 */
package com.amazon.tv.oobe.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.fragments.NetworkErrorPage;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;

import java.util.Map;

import javax.inject.Provider;

/**
 * Responsible for handling network connection issues.
 */
public class NetworkErrorHandler {

    //injected
    public final PageDataManager mPageDataManager;
    /**
     * Declared as the interface, but showNetworkError needs the concrete NavigationController to
     * start a flow.
     */
    public final INavigationController mNavigationController;
    public final NetworkErrorFlowEventHandler mNetworkErrorFlowEventHandler;

    public NetworkErrorHandler(PageDataManager pageDataManager, INavigationController navigationController,
                               NetworkErrorFlowEventHandler networkErrorEventHandler) {
        mPageDataManager = pageDataManager;
        mNavigationController = navigationController;
        mNetworkErrorFlowEventHandler = networkErrorEventHandler;
    }

    /**
     * Shows a network error page, by going into a NetworkErrorFlow
     * @param callback the callback to invoke when a retry of Internet connection occurs
     */
    public void showNetworkError(NetworkErrorPage.NetworkErrorRetryCallback callback) {
        // A fresh Bundle per call, so each error page gets the callback passed to this call.
        Bundle bundle = new Bundle();
        bundle.putParcelable("networkErrorCallback", new NetworkErrorRetryWrapper(callback));
        // Must come before startNavigation, because showing a module reads the manager's page data
        // into the page arguments.
        mPageDataManager.addData(bundle);

        ((NavigationController) mNavigationController).startNavigation("NetworkErrorFlow", mNetworkErrorFlowEventHandler);
    }

    /**
     * INavigationEventsListener to handle encountered network errors, and shows the
     * appropriate error message on the screen.
     */
    public static class NetworkErrorFlowEventHandler extends OOBENavigationEventsHandler {
        /**
         * Passes every dependency to the base class unchanged and overrides nothing, so this flow
         * gets the shared page lookup and transition behaviour.
         */
        public NetworkErrorFlowEventHandler(Map<String, Provider<Page>> pageMap, PageDataManager pageDataManager,
                                      OOBEMultipageActivity oobeMultipageActivity, Handler handler,
                                      OOBEPageTransitionPolicy oobePageTransitionPolicy,
                                      SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory secondPartyAppLaunchFactory) {
            super(pageMap, pageDataManager, oobeMultipageActivity, handler, oobePageTransitionPolicy,
                    secondPartyAppLaunchFactory);
        }
    }

    /**
     * Parcelable interface of the callback to retry network checks when a network error occurs.
     */
    public static class NetworkErrorRetryWrapper implements NetworkErrorPage.NetworkErrorRetryCallback, Parcelable {
        /**
         * The callback that every retry is forwarded to.
         */
        public NetworkErrorPage.NetworkErrorRetryCallback mCallback;

        public NetworkErrorRetryWrapper(NetworkErrorPage.NetworkErrorRetryCallback callback) {
            this.mCallback = callback;
        }

        public NetworkErrorRetryWrapper(Parcel in) {}

        /**
         * Required by Parcelable so that a Bundle can rebuild the wrapper from a Parcel; both
         * methods only construct objects.
         */
        public static final Creator<NetworkErrorRetryWrapper> CREATOR = new Creator<NetworkErrorRetryWrapper>() {
            @Override
            public NetworkErrorRetryWrapper createFromParcel(Parcel in) {
                return new NetworkErrorRetryWrapper(in);
            }

            @Override
            public NetworkErrorRetryWrapper[] newArray(int size) {
                return new NetworkErrorRetryWrapper[size];
            }
        };

        @Override
        public void onNetworkErrorRetry() {
            // Forwards the retry to the wrapped callback.
            mCallback.onNetworkErrorRetry();
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {}
    }
}
