/*
 * Dagger factory that supplies the SharedPreferences file named com.amazon.tv.ocs.OcsPreferences,
 * looked up from whatever Context the provider returns at each get() call.
 */
package com.amazon.tv.ocs.client.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvideOcsSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  public final Provider<Context> contextProvider;

  public DataModule_ProvideOcsSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Mode 0 equals Context.MODE_PRIVATE.
    SharedPreferences sharedPreferences = contextProvider.get()
        .getSharedPreferences("com.amazon.tv.ocs.OcsPreferences", 0);
    // Dagger's check throws a NullPointerException instead of letting a null binding reach the
    // graph.
    Preconditions.checkNotNullFromProvides(sharedPreferences);
    return sharedPreferences;
  }

  public static DataModule_ProvideOcsSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new DataModule_ProvideOcsSharedPreferencesFactory(contextProvider);
  }
}
