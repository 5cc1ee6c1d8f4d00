// Stand-in for the device metrics service's (client.metrics) data point kinds: CT counter,
// TI timer, DV discrete value, CK clickstream key.
package com.amazon.client.metrics;

public enum DataPointType {
    CT,
    TI,
    DV,
    CK
}
