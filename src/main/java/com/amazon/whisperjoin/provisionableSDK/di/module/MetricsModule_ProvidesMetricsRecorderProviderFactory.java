/*
 * Wraps MetricsModule.providesMetricsRecorderProvider as a Dagger Factory, the middle link of the
 * metrics chain, turning a MetricsFactory from its provider into a MetricsRecorderProvider. It
 * also offers a static shortcut that calls the module directly.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.whisperjoin.metrics.MetricsRecorderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetricsModule_ProvidesMetricsRecorderProviderFactory implements Factory<MetricsRecorderProvider> {
  public final MetricsModule module;

  public final Provider<MetricsFactory> metricsFactoryProvider;

  public MetricsModule_ProvidesMetricsRecorderProviderFactory(
      MetricsModule module,
      Provider<MetricsFactory> metricsFactoryProvider) {
    this.module = module;
    this.metricsFactoryProvider = metricsFactoryProvider;
  }

  /**
   * The MetricsFactory is drawn from the provider on each call, and a null recorder provider from
   * the module becomes a NullPointerException.
   */
  @Override
  public MetricsRecorderProvider get() {    MetricsRecorderProvider provided = module.providesMetricsRecorderProvider(metricsFactoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<MetricsRecorderProvider> create(
      MetricsModule module,
      Provider<MetricsFactory> metricsFactoryProvider) {
    return new MetricsModule_ProvidesMetricsRecorderProviderFactory(module, metricsFactoryProvider);  }

  /** Proxies {@link MetricsModule#providesMetricsRecorderProvider(MetricsFactory)}. */
  public static MetricsRecorderProvider proxyProvidesMetricsRecorderProvider(MetricsModule instance, MetricsFactory metricsFactory) {
    // Unlike get(), this takes the MetricsFactory as a plain argument and returns the module's
    // result without the null check, so a null would reach the caller.
    return instance.providesMetricsRecorderProvider(metricsFactory);  }
}
