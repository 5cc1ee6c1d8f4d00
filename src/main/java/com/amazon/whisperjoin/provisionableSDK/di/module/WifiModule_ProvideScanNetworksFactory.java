/*
 * Creates a ScanNetworks by fetching a Context and a WifiManager and passing them to
 * WifiModule.provideScanNetworks, which hands them to the ScanNetworks constructor in the opposite
 * order, manager first. Each get() repeats both lookups and the module call, and a null result
 * becomes a NullPointerException.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.ScanNetworks;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiModule_ProvideScanNetworksFactory implements Factory<ScanNetworks> {
  public final WifiModule module;

  public final Provider<Context> contextProvider;

  public final Provider<WifiManager> wifiManagerProvider;

  public WifiModule_ProvideScanNetworksFactory(WifiModule module,
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public ScanNetworks get() {
    // The context is fetched before the manager because Java evaluates arguments left to right; an
    // exception from the context provider prevents the manager lookup.
    ScanNetworks providedScanNetworks = module.provideScanNetworks(contextProvider.get(), wifiManagerProvider.get());
    if (providedScanNetworks == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedScanNetworks;
  }

  public static Factory<ScanNetworks> create(WifiModule module, Provider<Context> contextProvider,
      Provider<WifiManager> wifiManagerProvider) {
    return new WifiModule_ProvideScanNetworksFactory(module, contextProvider, wifiManagerProvider);
  }
}
