/*
 * Dagger factory whose get asks the module for a MAPAccountManager, which the module builds anew
 * from its stored Context on every call. It throws rather than return null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideMapAccountManager()}.
 */
public final class OobeHelpersModule_ProvideMapAccountManagerFactory implements Factory {
  public final OobeHelpersModule module;

  public OobeHelpersModule_ProvideMapAccountManagerFactory(OobeHelpersModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    MAPAccountManager result = module.provideMapAccountManager();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
