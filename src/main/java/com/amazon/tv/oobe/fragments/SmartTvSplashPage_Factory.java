/*
 * Builds SmartTvSplashPage instances for dependency injection from five providers, one for each
 * constructor argument. The constructor only stores them, and each get() resolves all five again
 * and builds a new page.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartTvSplashPage_Factory implements Factory<SmartTvSplashPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  /**
   * The page constructor takes a primitive boolean, so the value is unboxed in get(). A null from
   * this provider would throw NullPointerException there.
   */
  public final Provider<Boolean> isRSEDeviceProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public final Provider<AutoPairConnectivity> autoPairConnectivityProvider;

  public SmartTvSplashPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRSEDeviceProvider,
      Provider<RSEHelper> rseHelperProvider,
      Provider<AutoPairConnectivity> autoPairConnectivityProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRSEDeviceProvider = isRSEDeviceProvider;
    this.rseHelperProvider = rseHelperProvider;
    this.autoPairConnectivityProvider = autoPairConnectivityProvider;
  }

  @Override
  public SmartTvSplashPage get() {
    // Argument order follows the page constructor: navigation, helpers, RSE flag, RSE helper,
    // auto-pair connectivity.
    return new SmartTvSplashPage(navigationControllerProvider.get(), pageHelpersProvider.get(), isRSEDeviceProvider.get(), rseHelperProvider.get(), autoPairConnectivityProvider.get());
  }
}
