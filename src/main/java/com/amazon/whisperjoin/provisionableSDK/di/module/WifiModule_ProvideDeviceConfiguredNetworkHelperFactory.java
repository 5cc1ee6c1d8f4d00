/*
 * Creates a DeviceConfiguredNetworkHelper by fetching a WifiManager from its provider and passing
 * it to WifiModule.provideDeviceConfiguredNetworkHelper. Every get() call fetches the manager and
 * calls the module again, and a null helper is rejected with a NullPointerException.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceConfiguredNetworkHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiModule_ProvideDeviceConfiguredNetworkHelperFactory implements Factory<DeviceConfiguredNetworkHelper> {
  public final WifiModule module;

  public final Provider<WifiManager> wifiManagerProvider;

  public WifiModule_ProvideDeviceConfiguredNetworkHelperFactory(WifiModule module,
      Provider<WifiManager> wifiManagerProvider) {
    this.module = module;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public DeviceConfiguredNetworkHelper get() {
    // Whether repeated calls share one WifiManager depends on the provider handed in, not on this
    // factory.
    DeviceConfiguredNetworkHelper providedDeviceConfiguredNetworkHelper = module.provideDeviceConfiguredNetworkHelper(wifiManagerProvider.get());
    if (providedDeviceConfiguredNetworkHelper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedDeviceConfiguredNetworkHelper;
  }

  public static Factory<DeviceConfiguredNetworkHelper> create(WifiModule module,
      Provider<WifiManager> wifiManagerProvider) {
    return new WifiModule_ProvideDeviceConfiguredNetworkHelperFactory(module, wifiManagerProvider);
  }
}
