// Stand-in for the device metrics service's (client.metrics) clickstream event: a metric event
// that also carries the page usage information. Valid only with a page type and hit type.
package com.amazon.client.metrics;

import com.amazon.client.metrics.clickstream.UsageInfo;

public class ClickStreamMetricsEvent extends MetricEvent {
    private UsageInfo mUsageInfo;

    public ClickStreamMetricsEvent(final String program, final String source, final MetricEventType type) {
        super(program, source, type);
    }

    public synchronized void setUsageInfo(final UsageInfo usageInfo) {
        mUsageInfo = usageInfo;
    }

    public synchronized boolean validateMetricEvent() {
        return mUsageInfo != null && mUsageInfo.isValid();
    }

    @Override
    public synchronized String toString() {
        return super.toString() + " " + mUsageInfo;
    }
}
