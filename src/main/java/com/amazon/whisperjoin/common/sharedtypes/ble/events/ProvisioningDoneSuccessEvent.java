package com.amazon.whisperjoin.common.sharedtypes.ble.events;

/**
 * The client confirmed that provisioning is done.
 */
public class ProvisioningDoneSuccessEvent extends ProvisionableEvent<Void> {
    public ProvisioningDoneSuccessEvent() {
        super(ProvisionableEvents.PROVISIONING_DONE_SUCESS_EVENT_UUID, null);
    }
}
