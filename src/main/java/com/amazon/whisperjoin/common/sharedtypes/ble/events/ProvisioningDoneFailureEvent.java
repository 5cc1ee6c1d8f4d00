package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.ProvisioningFailure;

/**
 * The client reported that provisioning could not be completed, with the cause.
 */
public class ProvisioningDoneFailureEvent extends ProvisionableEvent<ProvisioningFailure> {
    public ProvisioningDoneFailureEvent(final ProvisioningFailure failure) {
        super(ProvisionableEvents.PROVISIONING_DONE_FAILURE_EVENT_UUID, failure);
    }
}
