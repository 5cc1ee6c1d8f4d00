/*
 * Supplies the starting WifiConnectionDetails.State by calling WifiModule.provideInitialWifiState,
 * which returns DISCONNECTED. DeviceWifiConnectionDetails built with this factory as its state
 * provider therefore begins disconnected.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;

import dagger.internal.Factory;

public final class WifiModule_ProvideInitialWifiStateFactory implements Factory<WifiConnectionDetails.State> {
  public final WifiModule module;

  public WifiModule_ProvideInitialWifiStateFactory(WifiModule module) {
    this.module = module;
  }

  @Override
  public WifiConnectionDetails.State get() {
    WifiConnectionDetails.State providedInitialWifiState = module.provideInitialWifiState();
    // The module returns a constant, so this check only fires if provideInitialWifiState is made
    // to return null.
    if (providedInitialWifiState == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedInitialWifiState;
  }

  public static Factory<WifiConnectionDetails.State> create(WifiModule module) {
    return new WifiModule_ProvideInitialWifiStateFactory(module);
  }
}
