// Stand-in for the device metrics service's (client.metrics) exception for a malformed metric.
package com.amazon.client.metrics;

public class MetricsException extends Exception {
    public MetricsException(final String message) {
        super(message);
    }
}
