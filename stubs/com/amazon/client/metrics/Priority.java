// Stand-in for the device metrics service's (client.metrics) upload priorities.
package com.amazon.client.metrics;

public enum Priority {
    NORMAL,
    HIGH
}
