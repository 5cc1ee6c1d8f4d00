/*
 * Dagger factory that builds a NetworkErrorHandler from three providers: the page data manager,
 * the navigation controller and the network error flow event handler.
 */
package com.amazon.tv.oobe.navigation;

import com.amazon.tv.oobe.PageDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkErrorHandler_Factory implements Factory<NetworkErrorHandler> {
    public final Provider<PageDataManager> mPageDataManagerProvider;
    public final Provider<INavigationController> mNavigationControllerProvider;
    public final Provider<NetworkErrorHandler.NetworkErrorFlowEventHandler> mNetworkErrorFlowEventHandlerProvider;

    public NetworkErrorHandler_Factory(Provider<PageDataManager> mPageDataManagerProvider, Provider<INavigationController> mNavigationControllerProvider, Provider<NetworkErrorHandler.NetworkErrorFlowEventHandler> networkErrorFlowEventHandlerProvider) {
        this.mPageDataManagerProvider = mPageDataManagerProvider;
        this.mNavigationControllerProvider = mNavigationControllerProvider;
        this.mNetworkErrorFlowEventHandlerProvider = networkErrorFlowEventHandlerProvider;
    }

    /**
     * Calls each provider once per get() and returns a new handler each time; any scoping comes
     * from the providers themselves.
     */
    public NetworkErrorHandler get() {
        return new NetworkErrorHandler(
                this.mPageDataManagerProvider.get(), this.mNavigationControllerProvider.get(), this.mNetworkErrorFlowEventHandlerProvider.get());
    }
}
