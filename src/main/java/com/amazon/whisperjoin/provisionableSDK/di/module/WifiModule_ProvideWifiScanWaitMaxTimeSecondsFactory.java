/*
 * Dagger factory that supplies the Wi-Fi scan maximum wait, in seconds, by calling the module's
 * provider method on every get() and throwing if that method returns null.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class WifiModule_ProvideWifiScanWaitMaxTimeSecondsFactory implements Factory<Long> {
  public final WifiModule module;

  public WifiModule_ProvideWifiScanWaitMaxTimeSecondsFactory(WifiModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(
        module.provideWifiScanWaitMaxTimeSeconds(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(WifiModule module) {
    return new WifiModule_ProvideWifiScanWaitMaxTimeSecondsFactory(module);
  }
}
