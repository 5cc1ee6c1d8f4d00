/*
 * Dagger factory that builds a new WiFiLockerPage on every get call. Each of the five constructor
 * arguments is pulled from its provider at that moment, not when the factory is constructed.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WiFiLockerPage_Factory implements Factory<WiFiLockerPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  /**
   * The boxed value is unboxed into the page's boolean parameter, so a null from this provider
   * would throw NullPointerException in get.
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public final Provider<NetworkHelper> networkHelperProvider;

  public WiFiLockerPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<RSEHelper> rseHelperProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.rseHelperProvider = rseHelperProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  /**
   * Calls every provider once per page, in constructor-argument order. Whether helpers are shared
   * across pages depends on how those providers are scoped.
   */
  @Override
  public WiFiLockerPage get() {
    return new WiFiLockerPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        isRseDeviceProvider.get(),
        rseHelperProvider.get(),
        networkHelperProvider.get());
  }
}
