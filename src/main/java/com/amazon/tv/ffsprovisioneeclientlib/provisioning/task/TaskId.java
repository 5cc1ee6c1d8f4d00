/*
 * Names the four provisioning tasks and flags whether each needs a provisioner; only the session
 * start and stop tasks do.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning.task;

public enum TaskId {
    START_PROVISIONING (true),
    STOP_PROVISIONING (true),
    SYNC_NETWORK_TOKEN (false),
    CLEAR_NETWORK_TOKEN (false);

    public final boolean isProvisionerRequired;

    TaskId(boolean isProvisionerRequired) {
        this.isProvisionerRequired = isProvisionerRequired;
    }
}
