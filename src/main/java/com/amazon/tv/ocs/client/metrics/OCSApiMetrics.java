package com.amazon.tv.ocs.client.metrics;

/**
 * Represents Metric set for specific OCS Client API calls, containing lower granularity metrics for success
 * and failure cases as well as higher granularity metrics for overall logging, include success and failure cases.
 */
public class OCSApiMetrics {
    /**
     * Per-call timer, success and failure metrics; the overall trio below covers the same outcomes
     * but times client-side work as well as the server round trip.
     */
    public final MetricInfo mTimerMetric;
    public final MetricInfo mSuccessMetric;
    public final MetricInfo mFailureMetric;
    public final MetricInfo mOverallTimerMetric;
    public final MetricInfo mOverallSuccessMetric;
    public final MetricInfo mOverallFailureMetric;

   /**
    * Represents Metric set for specific OCS Client API calls, containing lower granularity metrics for success
    * and failure cases as well as higher granularity metrics for overall logging, include success and failure cases.
    *
    * @param timerMetric time taken to get response back from server
    * @param successMetric success metrics for the client
    * @param failureMetric failure metrics for the client
    * @param overallTimerMetric  This includes the time taken in OCS Client included along with time taken to
    *                            get response back from server.
    * @param overallSuccessMetric success metrics for the client
    * @param overallFailureMetric failure metrics for the client
    *
    */
    public OCSApiMetrics(final MetricInfo timerMetric, final MetricInfo successMetric, final MetricInfo failureMetric,
                         final MetricInfo overallTimerMetric, final MetricInfo overallSuccessMetric,
                         final MetricInfo overallFailureMetric) {
        // Arguments are stored as given, and nothing enforces non-null or distinct values; all six
        // share one type, so a swapped argument still compiles.
        this.mTimerMetric = timerMetric;
        this.mSuccessMetric = successMetric;
        this.mFailureMetric = failureMetric;
        this.mOverallTimerMetric = overallTimerMetric;
        this.mOverallSuccessMetric = overallSuccessMetric;
        this.mOverallFailureMetric = overallFailureMetric;
    }
}
