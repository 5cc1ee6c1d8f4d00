/*
 * Assembles DeviceWifiConnectionDetails from four provided values: the Android Context, the
 * WifiManager, the configured-network helper and the initial Wi-Fi connection state. get() fetches
 * each value in that order and passes them to WifiModule.provideDeviceWifiConnectionDetails. With
 * WifiModule_ProvideInitialWifiStateFactory as the state provider, the starting state is
 * DISCONNECTED.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceConfiguredNetworkHelper;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceWifiConnectionDetails;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiModule_ProvideDeviceWifiConnectionDetailsFactory implements Factory<DeviceWifiConnectionDetails> {
  public final WifiModule module;

  public final Provider<Context> contextProvider;

  public final Provider<WifiManager> wifiManagerProvider;

  public final Provider<DeviceConfiguredNetworkHelper> deviceConfiguredNetworkHelperProvider;

  /**
   * The state comes from a provider rather than being fixed here, so the starting state can be
   * changed by supplying a different provider without touching this class.
   */
  public final Provider<WifiConnectionDetails.State> wifiConnectionStateProvider;

  public WifiModule_ProvideDeviceWifiConnectionDetailsFactory(WifiModule module,
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<DeviceConfiguredNetworkHelper> deviceConfiguredNetworkHelperProvider,
      Provider<WifiConnectionDetails.State> wifiConnectionStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.deviceConfiguredNetworkHelperProvider = deviceConfiguredNetworkHelperProvider;
    this.wifiConnectionStateProvider = wifiConnectionStateProvider;
  }

  @Override
  public DeviceWifiConnectionDetails get() {
    // If the helper comes from WifiModule_ProvideDeviceConfiguredNetworkHelperFactory, that
    // factory fetches its own WifiManager, so the manager provider can be asked twice per get().
    // Arguments are fetched left to right, and a throwing provider stops the later ones.
    DeviceWifiConnectionDetails providedDeviceWifiConnectionDetails =
        module.provideDeviceWifiConnectionDetails(contextProvider.get(), wifiManagerProvider.get(), deviceConfiguredNetworkHelperProvider.get(), wifiConnectionStateProvider.get());
    // A null result becomes a NullPointerException, so consumers always receive connection details
    // or an exception.
    if (providedDeviceWifiConnectionDetails == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedDeviceWifiConnectionDetails;
  }

  public static Factory<DeviceWifiConnectionDetails> create(WifiModule module,
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<DeviceConfiguredNetworkHelper> deviceConfiguredNetworkHelperProvider,
      Provider<WifiConnectionDetails.State> wifiConnectionStateProvider) {
    return new WifiModule_ProvideDeviceWifiConnectionDetailsFactory(module, contextProvider, wifiManagerProvider, deviceConfiguredNetworkHelperProvider, wifiConnectionStateProvider);
  }
}
