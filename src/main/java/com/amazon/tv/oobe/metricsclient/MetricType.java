package com.amazon.tv.oobe.metricsclient;

/**
 * The kind of a metric: a counter adds up occurrences, a timer records a duration in milliseconds.
 */
public enum MetricType {
    COUNTER,
    TIMER
}
