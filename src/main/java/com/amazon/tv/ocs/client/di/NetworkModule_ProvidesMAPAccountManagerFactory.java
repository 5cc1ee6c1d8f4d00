/*
 * Dagger factory that constructs a new MAPAccountManager from the provided application Context on
 * every get(), the same way NonMemberMode builds its own.
 */
package com.amazon.tv.ocs.client.di;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvidesMAPAccountManagerFactory
    implements Factory<MAPAccountManager> {
  public final Provider<Context> applicationContextProvider;

  public NetworkModule_ProvidesMAPAccountManagerFactory(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public MAPAccountManager get() {
    Context context = applicationContextProvider.get();
    // Each call constructs a separate manager, and the factory keeps no instance between calls.
    MAPAccountManager manager = new MAPAccountManager(context);
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
