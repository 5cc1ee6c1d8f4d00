/*
 * Dagger factory that builds a FallbackConfigOverrideHandler from a SharedPreferences provider.
 * Each get() asks the provider for preferences and wraps them in a new handler; create() is a
 * static shortcut for constructing the factory.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FallbackConfigOverrideHandler_Factory implements Factory<FallbackConfigOverrideHandler> {
  public final Provider<SharedPreferences> prefsProvider;

  public FallbackConfigOverrideHandler_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FallbackConfigOverrideHandler get() {
    return new FallbackConfigOverrideHandler(prefsProvider.get());
  }

  public static FallbackConfigOverrideHandler_Factory create(
      Provider<SharedPreferences> prefsProvider) {
    return new FallbackConfigOverrideHandler_Factory(prefsProvider);
  }
}
