/*
 * Each get returns whatever DeviceInfo.getInstance yields through the module, so repeated requests
 * share that instance. A null from getInstance is turned into an exception by the Dagger
 * precondition check.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.config.DeviceInfo;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideDeviceInfo()}.
 */
public final class OobeHelpersModule_ProvideDeviceInfoFactory implements Factory {
  public final OobeHelpersModule module;

  public OobeHelpersModule_ProvideDeviceInfoFactory(OobeHelpersModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    DeviceInfo result = module.provideDeviceInfo();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
