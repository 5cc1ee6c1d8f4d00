package com.amazon.whisperjoin.common.sharedtypes.ble;

/**
 * Written by a provisioner to the start-provisioning characteristic to claim the device.
 */
public class StartProvisioningRequest {
    public final int mRequestID;

    public StartProvisioningRequest(final int requestID) {
        mRequestID = requestID;
    }

    public int getRequestID() {
        return mRequestID;
    }
}
