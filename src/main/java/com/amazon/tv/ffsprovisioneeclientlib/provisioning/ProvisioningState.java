package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

/**
 * Only three of these states count as an active session.
 */
public enum ProvisioningState {
    PROVISIONING_NOT_STARTED,
    PROVISIONING_START_IN_PROGRESS,
    PROVISIONING_START_FAILED,
    CONNECTED_TO_PROVISIONER,
    PROVISIONING_STARTED,
    PROVISIONING_SUCCESS,
    PROVISIONING_FAILED,
    PROVISIONING_STOP_IN_PROGRESS,
    PROVISIONING_STOPPED
}
