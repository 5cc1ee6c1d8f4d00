/*
 * Supplies a MAPAccountManager for Dagger, built from the Context that the injected provider
 * returns on each get() call.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigModule_ProvideMapAccountManagerFactory implements Factory<MAPAccountManager> {
  public final Provider<Context> contextProvider;

  public ConfigModule_ProvideMapAccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    // The Context is read from the provider only here, not in the constructor, so the factory can
    // exist before a Context is available.
    MAPAccountManager manager = new MAPAccountManager(contextProvider.get());
    Preconditions.checkNotNullFromProvides(manager);
    return manager;
  }
}
