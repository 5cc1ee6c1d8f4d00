/*
 * Builds the metrics client from the injected Context and the attributes returned by
 * MetricInfo.getMinervaAttributes().
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import android.content.Context;

import com.amazon.tv.ftvmoduleflowcontroller.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaMetricsClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NavigationModule_ProvideMetricClientFactory implements Factory<IMetricsClient> {
    public final Provider<Context> contextProvider;

    public NavigationModule_ProvideMetricClientFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public IMetricsClient get() {
        Context context = this.contextProvider.get();
        // Each get() builds a new client; the component memoizes this provider, so the expression
        // evaluator uses one shared client.
        MinervaMetricsClient client = new MinervaMetricsClient(context, MetricInfo.getMinervaAttributes());
        Preconditions.checkNotNullFromProvides(client);
        return client;
    }
}
