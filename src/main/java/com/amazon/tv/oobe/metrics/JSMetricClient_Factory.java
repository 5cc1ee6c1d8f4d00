/*
 * Dagger factory that builds a JSMetricClient from an injected IMetricsClient provider.
 */
package com.amazon.tv.oobe.metrics;

import com.amazon.tv.oobe.metricsclient.IMetricsClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JSMetricClient_Factory
  implements Factory
{
  public final Provider<IMetricsClient> mMetricClientProvider;

  public JSMetricClient_Factory(Provider<IMetricsClient> paramProvider)
  {
    mMetricClientProvider = paramProvider;
  }

  public Object get()
  {
    // Each call fetches a client from the provider and wraps it in a new JSMetricClient.
    return new JSMetricClient(mMetricClientProvider.get());
  }
}
