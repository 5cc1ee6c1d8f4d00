/*
 * Dagger factory that supplies a WifiManager. On each get() call it resolves a Context from its
 * provider and passes it to the module's provideWifiManager method, rejecting a null result.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
  public final WifiModule module;

  public final Provider<Context> contextProvider;

  public WifiModule_ProvideWifiManagerFactory(
      WifiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so get() never hands out null.
    return Preconditions.checkNotNull(
        module.provideWifiManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiManager> create(WifiModule module,
      Provider<Context> contextProvider) {
    return new WifiModule_ProvideWifiManagerFactory(module, contextProvider);
  }
}
