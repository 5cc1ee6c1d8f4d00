// Stand-in for the device metrics service's (client.metrics) factory: makes events and records
// them. The stand-in records each event to android.util.Log.
package com.amazon.client.metrics;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    MetricEvent createMetricEvent(String program, String source, MetricEventType type);

    MetricEvent createConcurrentMetricEvent(String program, String source);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source,
            MetricEventType type);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority);

    String getSessionID();
}
