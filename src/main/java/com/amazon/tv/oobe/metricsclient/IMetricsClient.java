package com.amazon.tv.oobe.metricsclient;

/**
 * Interface representing a Metrics client that will support recording of metrics
 */
public interface IMetricsClient {
    /**
     * Records a timer metric to the metrics client.
     * @param metric metric object
     * @param startTime time in ms to start the timer
     */
    void recordTimer(final Metric metric, final long startTime);

    /**
     * Records a counter metric to the metrics client.
     * @param metric metric object
     */
    void recordCounter(final Metric metric);
}
