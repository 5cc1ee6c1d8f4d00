/*
 * Dagger factory that creates a new ZTSProvisioningPage on each get call, pulling the navigation
 * controller and page helpers from their providers at that moment.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZTSProvisioningPage_Factory implements Factory<ZTSProvisioningPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public ZTSProvisioningPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public ZTSProvisioningPage get() {
    // Both providers are called once per page, navigation controller first.
    return new ZTSProvisioningPage(navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
