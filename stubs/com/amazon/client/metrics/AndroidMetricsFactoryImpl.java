// Stand-in for the device metrics service's (client.metrics) Android factory. The metrics service
// is not available off the device: each recorded event is written to android.util.Log (tag
// "Metrics"). The session id is made once per process.
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps one factory per process, and getInstance ignores its Context. Events stay in memory, and
 * record only writes a non-null event and its priority to the log. A null event is dropped without
 * any error.
 */
public class AndroidMetricsFactoryImpl implements com.amazon.client.metrics.common.MetricsFactory {
    private static final String TAG = "Metrics";
    private static AndroidMetricsFactoryImpl sInstance;

    private final String mSessionId = UUID.randomUUID().toString();

    protected AndroidMetricsFactoryImpl() {
    }

    public static synchronized MetricsFactory getInstance(final Context context) {
        return instance();
    }

    static synchronized AndroidMetricsFactoryImpl instance() {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(final String program, final String source) {
        return new MetricEvent(program, source, MetricEventType.DEFAULT);
    }

    @Override
    public MetricEvent createMetricEvent(final String program, final String source,
            final MetricEventType type) {
        return new MetricEvent(program, source, type);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(final String program, final String source) {
        return new MetricEvent(program, source, MetricEventType.DEFAULT);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(final String program,
            final String source, final MetricEventType type) {
        return new ClickStreamMetricsEvent(program, source, type);
    }

    @Override
    public void record(final MetricEvent event) {
        record(event, Priority.NORMAL);
    }

    @Override
    public void record(final MetricEvent event, final Priority priority) {
        if (event != null) {
            Log.i(TAG, "record [" + priority + "] " + event);
        }
    }

    @Override
    public String getSessionID() {
        return mSessionId;
    }
}
