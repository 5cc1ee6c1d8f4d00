/*
 * Dagger factory that builds a PrimeFreeTrialWebviewPage. The constructor stores three providers.
 * Each get() call reads the navigation controller, page helpers and network error handler from
 * them and passes these to a new page.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrimeFreeTrialWebviewPage_Factory implements Factory<PrimeFreeTrialWebviewPage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

    public PrimeFreeTrialWebviewPage_Factory(Provider<INavigationController> navigationController,
                                             Provider<IPageHelpers> pageHelpers,
                                             Provider<NetworkErrorHandler> networkErrorHandler) {
        this.navigationControllerProvider = navigationController;
        this.pageHelpersProvider = pageHelpers;
        this.networkErrorHandlerProvider = networkErrorHandler;
    }

    @Override
    public PrimeFreeTrialWebviewPage get() {
        // The argument order matches the page constructor. Each call returns a new page instance.
        return new PrimeFreeTrialWebviewPage(this.navigationControllerProvider.get(),
                this.pageHelpersProvider.get(), this.networkErrorHandlerProvider.get());
    }
}
