package com.amazon.tv.oobe.provisioning;

/**
 * One-off events of a provisioning session passed to IFfsProvisioningUpdateListener. Pages switch
 * on the ordinal, so the order must stay.
 */
public enum ProvisioningEvent {
    SHORT_DISCOVERY_TIMEOUT,
    BEACONING_TIMEOUT,
    ETHERNET_CONNECTED,
    WIFI_CONNECTED,
    PROVISIONING_TIMEOUT,
    REGISTRATION_SUCCEEDED
}
