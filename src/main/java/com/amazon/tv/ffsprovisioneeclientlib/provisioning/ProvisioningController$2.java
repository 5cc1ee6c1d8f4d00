package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

/**
 * The controller's FFS event listener; FfsEventHandler reaches the owning controller through
 * this$0.
 */
public final class ProvisioningController$2 implements IFfsEventListener {
    public final ProvisioningController this$0;

    public ProvisioningController$2(final ProvisioningController controller) {
        this.this$0 = controller;
    }
}
