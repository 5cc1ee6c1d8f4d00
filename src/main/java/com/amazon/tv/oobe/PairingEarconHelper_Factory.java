/*
 * Supplies PairingEarconHelper instances through Dagger's Factory interface. It holds one provider
 * for each constructor argument and builds a new helper from their current values each time get()
 * is called.
 */
package com.amazon.tv.oobe;

import android.content.Context;

import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for generating instances of PairingEarconHelper
 */
public final class PairingEarconHelper_Factory
    implements Factory<PairingEarconHelper> {
  public final Provider<Context> contextProvider;
  public final Provider<Boolean> isRseDeviceProvider;
  public final Provider<RSEHelper> rseHelperProvider;
  public final Provider<AutoPairConnectivity> autoPairConnectivityProvider;

  public PairingEarconHelper_Factory(
      Provider<Context> contextProvider, Provider<Boolean> isRseDeviceProvider,
      Provider<RSEHelper> rseHelperProvider,
      Provider<AutoPairConnectivity> autoPairConnectivityProvider) {
    this.contextProvider = contextProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.rseHelperProvider = rseHelperProvider;
    this.autoPairConnectivityProvider = autoPairConnectivityProvider;
  }

  @Override
  public PairingEarconHelper get() {
    // The providers are read again on every call, so each helper reflects whatever the providers
    // return at that moment. This includes the RSE flag, which decides whether the helper keeps
    // its connectivity object.
    return new PairingEarconHelper(contextProvider.get(), isRseDeviceProvider.get(),
        rseHelperProvider.get(), autoPairConnectivityProvider.get());
  }
}
