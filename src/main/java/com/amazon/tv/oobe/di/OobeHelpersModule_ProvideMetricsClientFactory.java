/*
 * Each get has the module build a new OobeMetricsClient on the OOBEApplication's application
 * context. The result is checked as non-null before it is returned as an IMetricsClient.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideMetricsClient()}.
 */
public final class OobeHelpersModule_ProvideMetricsClientFactory implements Factory {
  public final OobeHelpersModule module;

  public OobeHelpersModule_ProvideMetricsClientFactory(OobeHelpersModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    IMetricsClient result = module.provideMetricsClient();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
