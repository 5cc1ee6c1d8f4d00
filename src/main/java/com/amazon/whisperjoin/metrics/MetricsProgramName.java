package com.amazon.whisperjoin.metrics;

/**
 * The metrics program a recorder reports under.
 */
public enum MetricsProgramName {
    WJv2Provisionable,
    WJv2Provisioner
}
