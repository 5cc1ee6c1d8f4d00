/*
 * A Dagger factory that builds a new CountryPickerPage on every get call, taking one value from
 * each of its six providers and passing them in the constructor's parameter order.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryPickerPage_Factory implements Factory<CountryPickerPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public final Provider<PairingEarconHelper> pairingEarconHelperProvider;

  public CountryPickerPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
      Provider<RSEHelper> rseHelperProvider,
      Provider<PairingEarconHelper> pairingEarconHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
    this.rseHelperProvider = rseHelperProvider;
    this.pairingEarconHelperProvider = pairingEarconHelperProvider;
  }

  @Override
  public CountryPickerPage get() {
    // The Boolean from isRseDeviceProvider is auto-unboxed into the boolean parameter, so a null
    // from that provider would throw a NullPointerException here. The factory keeps no page
    // between calls.
    return new CountryPickerPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        isRseDeviceProvider.get(),
        deviceExperienceHelperProvider.get(),
        rseHelperProvider.get(),
        pairingEarconHelperProvider.get());
  }
}
