package com.amazon.whisperjoin.metrics;

/**
 * The steps of a provisioning session that are measured.
 */
public enum WhisperJoinMetricSourceName {
    PROVISIONING_SESSION,
    BEACONING_TO_CONNECTED_TO_PROVISIONER,
    SET_CONFIGURATION_IN_DATA_MAP,
    CONNECT_TO_WIFI,
    REGISTER_DEVICE
}
