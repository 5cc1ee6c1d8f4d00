/*
 * Dagger factory that builds a new MinervaMetricsClient on each get(), from the provided Context
 * and the attributes returned by MetricInfo.getMinervaAttributes().
 */
package com.amazon.tv.ocs.client.di;

import android.content.Context;

import com.amazon.tv.ocs.client.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaMetricsClient;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideMetricClientFactory
    implements Factory<MinervaMetricsClient> {
  public final Provider<Context> contextProvider;

  public NetworkModule_ProvideMetricClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MinervaMetricsClient get() {
    Context context = contextProvider.get();
    // Attributes are read anew at each call rather than cached in the factory.
    MinervaMetricsClient client = new MinervaMetricsClient(context, MetricInfo.getMinervaAttributes());
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
