/*
 * Wraps a ContextModule as a Dagger Factory whose get() returns the module's stored Context, so
 * every call yields the same object.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextModule_ProvidesContextFactory implements Factory<Context> {
  public final ContextModule module;

  public ContextModule_ProvidesContextFactory(ContextModule module) {
    this.module = module;
  }

  /**
   * A module built with a null Context fails here with a NullPointerException on every call.
   */
  @Override
  public Context get() {    Context provided = module.providesContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<Context> create(ContextModule module) {
    return new ContextModule_ProvidesContextFactory(module);  }
}
