/*
 * Wraps MetricsModule.providesMetricsFactory as a Dagger Factory, the first link of the metrics
 * chain, and takes its Context from the supplied provider.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;

import com.amazon.client.metrics.common.MetricsFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricsModule_ProvidesMetricsFactoryFactory implements Factory<MetricsFactory> {
  public final MetricsModule module;

  public final Provider<Context> contextProvider;

  public MetricsModule_ProvidesMetricsFactoryFactory(
      MetricsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched on every call and passed through the module to
   * AndroidMetricsFactoryImpl.getInstance. A null MetricsFactory throws a NullPointerException
   * instead of reaching the recorder provider.
   */
  @Override
  public MetricsFactory get() {    MetricsFactory provided = module.providesMetricsFactory(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<MetricsFactory> create(
      MetricsModule module,
      Provider<Context> contextProvider) {
    return new MetricsModule_ProvidesMetricsFactoryFactory(module, contextProvider);  }
}
