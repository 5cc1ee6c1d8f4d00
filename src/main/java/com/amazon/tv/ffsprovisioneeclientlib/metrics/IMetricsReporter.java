package com.amazon.tv.ffsprovisioneeclientlib.metrics;

/**
 * Metrics reporter.
 */
public interface IMetricsReporter {

}
