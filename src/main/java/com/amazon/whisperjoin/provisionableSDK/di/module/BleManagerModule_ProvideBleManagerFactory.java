/*
 * Wraps a BleManagerModule as a Dagger Factory: get() calls provideBleManager on the held module
 * and returns the result, so each call yields a new BleManager.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperbridge.ble.BleManager;

import dagger.internal.Factory;

public final class BleManagerModule_ProvideBleManagerFactory implements Factory<BleManager> {
  public final BleManagerModule module;

  public BleManagerModule_ProvideBleManagerFactory(BleManagerModule module) {
    this.module = module;
  }

  /**
   * A null from the module becomes a NullPointerException here instead of being returned, so
   * callers of get() never receive null.
   */
  @Override
  public BleManager get() {    BleManager provided = module.provideBleManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<BleManager> create(BleManagerModule module) {
    return new BleManagerModule_ProvideBleManagerFactory(module);  }
}
