package com.amazon.whisperjoin.metrics;

/**
 * Outcome names a profiled step is recorded with.
 */
public enum WhisperJoinMetricName {
    SUCCESS,
    FAILURE
}
