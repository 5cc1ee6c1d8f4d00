/*
 * Dagger factory for DeviceLimitErrorPage: each get() call builds a new page from the current
 * navigation controller and page helpers providers.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceLimitErrorPage_Factory implements Factory<DeviceLimitErrorPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public DeviceLimitErrorPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public DeviceLimitErrorPage get() {
    // Both providers are read on every call, so each page gets whatever instances they return at
    // that time.
    return new DeviceLimitErrorPage(navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
