/*
 * Dagger factory whose get calls provideCevicheMetricsHelper on the held module each time. Every
 * request therefore reloads Ceviche into the metrics singleton before the helper singleton is
 * returned, and a null result throws.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideCevicheMetricsHelper()}.
 */
public final class OobeHelpersModule_ProvideCevicheMetricsHelperFactory implements Factory {
  public final OobeHelpersModule module;

  public OobeHelpersModule_ProvideCevicheMetricsHelperFactory(OobeHelpersModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    CevicheMetricsHelper result = module.provideCevicheMetricsHelper();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
