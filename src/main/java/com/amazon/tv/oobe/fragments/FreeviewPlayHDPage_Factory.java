/*
 * Builds a new FreeviewPlayHDPage whenever get() is called, taking one value from each of four
 * stored providers and passing them to the page constructor. The providers are only held at
 * construction time and are not asked for anything until get() runs.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeviewPlayHDPage_Factory implements Factory<FreeviewPlayHDPage> {
  public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<SystemPropertyWrapper> systemPropertyWrapperProvider;

  /**
   * Parameters come in the order the page constructor takes them, which differs from the field
   * declaration order, so callers must pass providers in this order.
   */
  public FreeviewPlayHDPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<SystemPropertyWrapper> systemPropertyWrapperProvider,
      Provider<SecureSettingsWrapper> secureSettingsWrapperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.systemPropertyWrapperProvider = systemPropertyWrapperProvider;
    this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
  }

  @Override
  public FreeviewPlayHDPage get() {
    // Every call returns a new page and calls get() on all four providers again.
    return new FreeviewPlayHDPage(navigationControllerProvider.get(), pageHelpersProvider.get(), systemPropertyWrapperProvider.get(), secureSettingsWrapperProvider.get());
  }
}
