/*
 * Dagger factory that builds a PrimeFreeTrialPage from five injected providers. The constructor
 * only stores the providers. Each call to get() asks every provider for its current value and
 * passes the results, in a fixed order, to a new page. A separate page instance is therefore
 * returned on every call.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrimeFreeTrialPage_Factory implements Factory<PrimeFreeTrialPage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;
    public final Provider<AccountHelper> accountHelperProvider;
    public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

    public PrimeFreeTrialPage_Factory(Provider<INavigationController> navigationControllerProvider,
                                      Provider<IPageHelpers> pageHelpersProvider,
                                      Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
                                      Provider<AccountHelper> accountHelperProvider,
                                      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.accountHelperProvider = accountHelperProvider;
        this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    }

    @Override // javax.inject.Provider
    public PrimeFreeTrialPage get() {
        // The provider calls follow the PrimeFreeTrialPage constructor's parameter order:
        // navigation controller, page helpers, device info helper, account helper, then network
        // error handler. Any change to that constructor must be mirrored here.
        return new PrimeFreeTrialPage(this.navigationControllerProvider.get(),
                this.pageHelpersProvider.get(), this.oobeDeviceInfoHelperProvider.get(),
                this.accountHelperProvider.get(), this.networkErrorHandlerProvider.get());
    }
}
