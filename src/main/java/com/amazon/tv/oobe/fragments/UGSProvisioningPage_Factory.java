/*
 * Dagger factory that builds a new UGSProvisioningPage on every get() call. Each dependency is
 * read from its provider at that moment, not when the factory is constructed. The argument order
 * in get() must match the page constructor: navigation controller, page helpers, network helper.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UGSProvisioningPage_Factory implements Factory<UGSProvisioningPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<NetworkHelper> networkHelperProvider;

  public UGSProvisioningPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<NetworkHelper> networkHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public UGSProvisioningPage get() {
    return new UGSProvisioningPage(navigationControllerProvider.get(), pageHelpersProvider.get(), networkHelperProvider.get());
  }
}
