/*
 * Builds LowPowerPage instances for Dagger: the constructor only stores the two providers, and
 * each get() call resolves both and passes them to a new page.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LowPowerPage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public LowPowerPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public Object get() {
    // Providers are read in the page constructor's parameter order, navigation controller first
    // and page helpers second, and every call creates a separate page.
    return new LowPowerPage(navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
