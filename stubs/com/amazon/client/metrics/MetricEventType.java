// Stand-in for the device metrics service's (client.metrics) event kinds.
package com.amazon.client.metrics;

public enum MetricEventType {
    DEFAULT,
    AGGREGATING
}
