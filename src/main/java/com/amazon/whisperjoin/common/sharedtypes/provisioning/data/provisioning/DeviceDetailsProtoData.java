package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning;

/**
 * The device details sent to a provisioner in answer to GET_DEVICE_DETAILS, with the stored
 * network sync token (null when there is none).
 */
public class DeviceDetailsProtoData {
    public final DeviceDetails mDeviceDetails;
    public final String mNetworkSyncToken;

    public DeviceDetailsProtoData(final DeviceDetails deviceDetails, final String networkSyncToken) {
        mDeviceDetails = deviceDetails;
        mNetworkSyncToken = networkSyncToken;
    }

    public DeviceDetails getDeviceDetails() {
        return mDeviceDetails;
    }

    public String getNetworkSyncToken() {
        return mNetworkSyncToken;
    }
}
