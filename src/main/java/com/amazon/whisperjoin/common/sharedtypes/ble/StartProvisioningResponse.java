package com.amazon.whisperjoin.common.sharedtypes.ble;

/**
 * The device's answer to a start-provisioning request: 0 accepted, 1 refused (the device is not
 * waiting for a provisioner).
 */
public class StartProvisioningResponse {
    public final int mRequestID;
    public final byte mStatus;

    public StartProvisioningResponse(final int requestID, final byte status) {
        mRequestID = requestID;
        mStatus = status;
    }

    public int getRequestID() {
        return mRequestID;
    }

    public byte getStatus() {
        return mStatus;
    }
}
