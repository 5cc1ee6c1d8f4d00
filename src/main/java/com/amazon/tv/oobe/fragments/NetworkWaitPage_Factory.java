/*
 * Builds NetworkWaitPage instances for Dagger from four stored providers, resolving all of them on
 * each get() call and passing the results positionally to a new page.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkWaitPage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  /**
   * Boxed provider for the RSE-device flag; get() unboxes it, so it must never supply null.
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public NetworkWaitPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<RSEHelper> rseHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.rseHelperProvider = rseHelperProvider;
  }

  @Override
  public Object get() {
    // Order matches the constructor: navigation controller, page helpers, the unboxed flag, then
    // the RSEHelper.
    return new NetworkWaitPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        isRseDeviceProvider.get().booleanValue(),
        rseHelperProvider.get());
  }
}
