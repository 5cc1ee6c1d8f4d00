/*
 * Builds the WifiAssistant by fetching a WifiManager, the initial scan timeout in seconds, a
 * ScanNetworks, the device Wi-Fi connection details and a Serializer. It passes them in that order
 * to WifiModule.provideWifiAssistant. Each get() queries all five providers again, so every call
 * yields a new assistant with its own empty list from the module. A null result is rejected with a
 * NullPointerException.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceWifiConnectionDetails;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.ScanNetworks;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiModule_ProvideWifiAssistantFactory implements Factory<WifiAssistant> {
  public final WifiModule module;

  public final Provider<WifiManager> wifiManagerProvider;

  /**
   * The timeout is boxed here, but the module method takes a primitive long, so a null from this
   * provider causes a NullPointerException on unboxing before the module runs. With
   * WifiModule.provideWifiScanWaitMaxTimeSeconds as the source, the value is 30.
   */
  public final Provider<Long> initialScanTimeoutSecondsProvider;

  public final Provider<ScanNetworks> scanNetworksProvider;

  public final Provider<DeviceWifiConnectionDetails> deviceWifiConnectionDetailsProvider;

  public final Provider<Serializer> serializerProvider;

  public WifiModule_ProvideWifiAssistantFactory(WifiModule module,
      Provider<WifiManager> wifiManagerProvider, Provider<Long> initialScanTimeoutSecondsProvider,
      Provider<ScanNetworks> scanNetworksProvider,
      Provider<DeviceWifiConnectionDetails> deviceWifiConnectionDetailsProvider,
      Provider<Serializer> serializerProvider) {
    this.module = module;
    this.wifiManagerProvider = wifiManagerProvider;
    this.initialScanTimeoutSecondsProvider = initialScanTimeoutSecondsProvider;
    this.scanNetworksProvider = scanNetworksProvider;
    this.deviceWifiConnectionDetailsProvider = deviceWifiConnectionDetailsProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public WifiAssistant get() {
    // The five providers are queried left to right, so the WifiManager is fetched before the
    // timeout, the scanner, the connection details and the serializer. A throwing provider skips
    // the rest and the module call.
    WifiAssistant providedWifiAssistant =
        module.provideWifiAssistant(wifiManagerProvider.get(), initialScanTimeoutSecondsProvider.get(), scanNetworksProvider.get(), deviceWifiConnectionDetailsProvider.get(), serializerProvider.get());
    if (providedWifiAssistant == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedWifiAssistant;
  }

  public static Factory<WifiAssistant> create(WifiModule module,
      Provider<WifiManager> wifiManagerProvider, Provider<Long> initialScanTimeoutSecondsProvider,
      Provider<ScanNetworks> scanNetworksProvider,
      Provider<DeviceWifiConnectionDetails> deviceWifiConnectionDetailsProvider,
      Provider<Serializer> serializerProvider) {
    return new WifiModule_ProvideWifiAssistantFactory(module, wifiManagerProvider, initialScanTimeoutSecondsProvider, scanNetworksProvider, deviceWifiConnectionDetailsProvider, serializerProvider);
  }
}
