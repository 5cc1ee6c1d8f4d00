/*
 * Dagger factory for PageDataManager. Every get pulls a Bundle from its provider and has the
 * module wrap it in a new PageDataManager. Each request therefore gets its own manager over
 * whatever Bundle the provider yields at that moment, and a null result throws.
 */
package com.amazon.tv.oobe.di;

import android.os.Bundle;

import com.amazon.tv.oobe.PageDataManager;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#providePageDataManager(Bundle)}.
 */
public final class OobeHelpersModule_ProvidePageDataManagerFactory implements Factory {
  public final OobeHelpersModule module;
  public final Provider<Bundle> bundleProvider;

  public OobeHelpersModule_ProvidePageDataManagerFactory(
      OobeHelpersModule module, Provider<Bundle> bundleProvider) {
    this.module = module;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public Object get() {
    PageDataManager result = module.providePageDataManager(bundleProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
