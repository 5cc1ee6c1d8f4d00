/*
 * Dagger factory that builds an AlexaAnytimePage from three injected providers, one for each
 * constructor argument.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaAnytimePage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  public AlexaAnytimePage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<DeviceInfo> deviceInfoProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public Object get() {
    return new AlexaAnytimePage(
        navigationControllerProvider.get(), pageHelpersProvider.get(), deviceInfoProvider.get());
  }
}
