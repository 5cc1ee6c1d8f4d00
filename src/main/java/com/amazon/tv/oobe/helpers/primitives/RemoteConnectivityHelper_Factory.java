/*
 * Dagger factory that builds a new RemoteConnectivityHelper on every get() call. It pulls a value
 * from each of its three providers in constructor order: context, auto-pair connectivity, system
 * capability wrapper. Whether those collaborators are shared or new is decided by the providers.
 */
package com.amazon.tv.oobe.helpers.primitives;

import android.content.Context;

import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConnectivityHelper_Factory implements Factory {
  public final Provider<Context> mContextProvider;
  public final Provider<AutoPairConnectivity> mAutoPairConnectivityProvider;
  public final Provider<SystemCapabilityWrapper> mSystemCapabilityWrapperProvider;

  public RemoteConnectivityHelper_Factory(Provider<Context> mContextProvider,
      Provider<AutoPairConnectivity> mAutoPairConnectivityProvider,
      Provider<SystemCapabilityWrapper> mSystemCapabilityWrapperProvider) {
    this.mContextProvider = mContextProvider;
    this.mAutoPairConnectivityProvider = mAutoPairConnectivityProvider;
    this.mSystemCapabilityWrapperProvider = mSystemCapabilityWrapperProvider;
  }

  @Override
  public Object get() {
    // Returns Object because the raw Factory type is implemented, so callers must cast the result.
    return new RemoteConnectivityHelper(mContextProvider.get(), mAutoPairConnectivityProvider.get(), mSystemCapabilityWrapperProvider.get());
  }
}
