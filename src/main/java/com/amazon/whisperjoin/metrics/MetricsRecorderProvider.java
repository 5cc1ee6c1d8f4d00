/*
 * Creates MetricsRecorder objects that all carry this provider's program name, one fresh recorder
 * with empty maps per call.
 */
package com.amazon.whisperjoin.metrics;

import com.amazon.client.metrics.common.MetricsFactory;

/**
 * Hands out a MetricsRecorder for each measured step of a session.
 */
public class MetricsRecorderProvider {
    public final MetricsFactory mMetricsFactory;
    public final MetricsProgramName mProgramName;

    public MetricsRecorderProvider(final MetricsFactory metricsFactory, final MetricsProgramName programName) {
        mMetricsFactory = metricsFactory;
        mProgramName = programName;
    }

    public MetricsRecorder getMetricsRecorderForProvisionable(final WhisperJoinMetricSourceName sourceName,
                                                              final String sessionId) {
        // A new instance per call, so steps never share counters or start times.
        return new MetricsRecorder(mProgramName, sourceName, sessionId);
    }
}
