/*
 * Builds ParentalControlPage instances for Dagger. The constructor stores seven providers, and
 * each get() call asks every provider for a value and passes the results to a new page. The
 * factory keeps no other state, so each call returns a fresh page built from whatever the
 * providers return at that moment.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParentalControlPage_Factory
  implements Factory
{
  public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;
  public final Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider;
  public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;
  public final Provider<INavigationController> navigationControllerProvider;
  public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;
  public final Provider<IPageHelpers> pageHelpersProvider;
  public final Provider<Boolean> isRSEDeviceProvider;
  
  /**
   * Parameters follow the order in which get() passes values to the ParentalControlPage
   * constructor, not the order the fields are declared in; keep the two aligned when adding a
   * dependency.
   */
  public ParentalControlPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRSEDeviceProvider, Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider, Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider, Provider<NetworkErrorHandler> networkErrorHandlerProvider, Provider<DeviceExperienceHelper> deviceExperienceHelperProvider)
  {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRSEDeviceProvider = isRSEDeviceProvider;
    this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
    this.amazonKidsConfigHelperProvider = amazonKidsConfigHelperProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
  }
  
  @Override
  public Object get()
  {
    // The Boolean from isRSEDeviceProvider is unboxed to a primitive, so a provider returning null
    // throws NullPointerException here.
    return new ParentalControlPage(this.navigationControllerProvider.get(), this.pageHelpersProvider.get(), this.isRSEDeviceProvider.get().booleanValue(), this.oobeDeviceInfoHelperProvider.get(), this.amazonKidsConfigHelperProvider.get(), this.networkErrorHandlerProvider.get(), this.deviceExperienceHelperProvider.get());
  }
}
