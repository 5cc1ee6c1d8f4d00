/*
 * Dagger factory for the main-thread Handler. get forwards to the static provideMainThreadHandler,
 * which can be called with just a module instance and no factory. Each call yields a new Handler
 * on the main looper and throws if the result is null.
 */
package com.amazon.tv.oobe.di;

import android.os.Handler;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideMainThreadHandler()}.
 */
public final class OobeHelpersModule_ProvideMainThreadHandlerFactory implements Factory {
  public final OobeHelpersModule module;

  public OobeHelpersModule_ProvideMainThreadHandlerFactory(OobeHelpersModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provideMainThreadHandler(module);
  }

  public static Handler provideMainThreadHandler(OobeHelpersModule instance) {
    Handler result = instance.provideMainThreadHandler();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
