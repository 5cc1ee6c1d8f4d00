/*
 * Wraps MetricsModule.providesMetricsManager as a Dagger Factory, the last link of the metrics
 * chain.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.metrics.MetricsRecorderProvider;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricsModule_ProvidesMetricsManagerFactory implements Factory<MetricsManager> {
  public final MetricsModule module;

  /**
   * This is a Provider of MetricsRecorderProvider, not a recorder provider itself, so get() has to
   * unwrap it with its own get() call first.
   */
  public final Provider<MetricsRecorderProvider> metricsRecorderProvider;

  public MetricsModule_ProvidesMetricsManagerFactory(
      MetricsModule module,
      Provider<MetricsRecorderProvider> metricsRecorderProvider) {
    this.module = module;
    this.metricsRecorderProvider = metricsRecorderProvider;
  }

  /**
   * Each call asks the provider for a recorder provider and builds a new MetricsManager around it;
   * a null result becomes a NullPointerException.
   */
  @Override
  public MetricsManager get() {    MetricsManager provided = module.providesMetricsManager(metricsRecorderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<MetricsManager> create(
      MetricsModule module,
      Provider<MetricsRecorderProvider> metricsRecorderProvider) {
    return new MetricsModule_ProvidesMetricsManagerFactory(module, metricsRecorderProvider);  }
}
