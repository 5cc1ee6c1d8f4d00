/*
 * Dagger factory for NetworkHelper. Each get reads the RSE flag from its Boolean provider, and a
 * null flag would throw when it is unboxed for the module call. It returns a new helper holding a
 * weak reference to the module's Context and fails on a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.NetworkHelper;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideNetworkHelper(boolean)}.
 */
public final class OobeHelpersModule_ProvideNetworkHelperFactory implements Factory {
  public final OobeHelpersModule module;
  public final Provider<Boolean> isRseDeviceProvider;

  public OobeHelpersModule_ProvideNetworkHelperFactory(
      OobeHelpersModule module, Provider<Boolean> isRseDeviceProvider) {
    this.module = module;
    this.isRseDeviceProvider = isRseDeviceProvider;
  }

  @Override
  public Object get() {
    NetworkHelper result = module.provideNetworkHelper(isRseDeviceProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
