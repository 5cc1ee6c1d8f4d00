/*
 * Dagger factory that supplies a new default Gson on every get(); InstanceHolder keeps one shared
 * factory, created when the holder class is first used.
 */
package com.amazon.tv.ocs.client.di;

import dagger.internal.Preconditions;
import com.google.gson.Gson;

import dagger.internal.Factory;

public final class DataModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    Gson gson = new Gson();
    Preconditions.checkNotNullFromProvides(gson);
    return gson;
  }

  public static final class InstanceHolder {
    public static final DataModule_ProvideGsonFactory INSTANCE = new DataModule_ProvideGsonFactory();
  }
}
