/*
 * Builds the metrics chain in three steps. A Context yields a MetricsFactory through
 * AndroidMetricsFactoryImpl.getInstance. That factory becomes a MetricsRecorderProvider tagged
 * with MetricsProgramName.WJv2Provisionable. The recorder provider is then wrapped in a new
 * MetricsManager.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.whisperjoin.metrics.MetricsProgramName;
import com.amazon.whisperjoin.metrics.MetricsRecorderProvider;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;

public class MetricsModule {

    public MetricsFactory providesMetricsFactory(final Context context) {
        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    public MetricsManager providesMetricsManager(final MetricsRecorderProvider metricsRecorderProvider) {
        return new MetricsManager(metricsRecorderProvider);
    }

    /**
     * The program name is fixed here, so every recorder provider made by this module carries the
     * same one.
     */
    public MetricsRecorderProvider providesMetricsRecorderProvider(final MetricsFactory metricsFactory) {
        return new MetricsRecorderProvider(metricsFactory, MetricsProgramName.WJv2Provisionable);
    }
}
