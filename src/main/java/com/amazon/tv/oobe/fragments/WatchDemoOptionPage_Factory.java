/*
 * Dagger factory that creates a new WatchDemoOptionPage on every get() call, reading all four
 * providers at that moment. The Boolean provider's value is unboxed into the constructor's boolean
 * parameter, so a null from it throws NullPointerException. The argument order must match the
 * constructor: navigation controller, page helpers, RSE flag, RSE helper.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchDemoOptionPage_Factory implements Factory<WatchDemoOptionPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public WatchDemoOptionPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRseDeviceProvider,
      Provider<RSEHelper> rseHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.rseHelperProvider = rseHelperProvider;
  }

  @Override
  public WatchDemoOptionPage get() {
    return new WatchDemoOptionPage(navigationControllerProvider.get(), pageHelpersProvider.get(), isRseDeviceProvider.get(), rseHelperProvider.get());
  }
}
