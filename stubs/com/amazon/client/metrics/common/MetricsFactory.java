// Stand-in for the device metrics service's (client.metrics.common) factory interface, the same
// factory as com.amazon.client.metrics.MetricsFactory seen through its common package.
package com.amazon.client.metrics.common;

public interface MetricsFactory extends com.amazon.client.metrics.MetricsFactory {
}
