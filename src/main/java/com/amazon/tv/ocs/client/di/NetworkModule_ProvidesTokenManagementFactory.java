/*
 * Dagger factory that constructs a new TokenManagement from the provided application Context on
 * every get().
 */
package com.amazon.tv.ocs.client.di;

import android.content.Context;

import com.amazon.identity.auth.device.api.TokenManagement;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvidesTokenManagementFactory
    implements Factory<TokenManagement> {
  public final Provider<Context> applicationContextProvider;

  public NetworkModule_ProvidesTokenManagementFactory(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public TokenManagement get() {
    Context context = applicationContextProvider.get();
    // No instance is cached in the factory, so two get() calls give two distinct objects, and the
    // provider is asked for its Context again each time.
    TokenManagement management = new TokenManagement(context);
    Preconditions.checkNotNullFromProvides(management);
    return management;
  }
}
