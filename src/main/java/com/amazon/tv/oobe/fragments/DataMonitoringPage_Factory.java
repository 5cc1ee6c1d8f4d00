/*
 * A Dagger factory that builds a new DataMonitoringPage on every get call, taking one value from
 * each of its four providers in the constructor's parameter order.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataMonitoringPage_Factory implements Factory<DataMonitoringPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<GlobalSettingWrapper> globalSettingWrapperProvider;

  public DataMonitoringPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<GlobalSettingWrapper> globalSettingWrapperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.globalSettingWrapperProvider = globalSettingWrapperProvider;
  }

  @Override
  public DataMonitoringPage get() {
    // The Boolean from isRseDeviceProvider is unboxed here, so a null would throw a
    // NullPointerException; the resulting flag decides which data provider the page's constructor
    // creates.
    return new DataMonitoringPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        isRseDeviceProvider.get(),
        globalSettingWrapperProvider.get());
  }
}
