package com.amazon.whisperjoin.common.sharedtypes.devices;

/**
 * A peripheral device a provisioner found: its advertised name and the raw advertisement data.
 */
public class WhisperJoinPeripheralDeviceDetails {
    public final String mDeviceName;
    public final byte[] mAdvertisementData;

    public WhisperJoinPeripheralDeviceDetails(final String deviceName, final byte[] advertisementData) {
        mDeviceName = deviceName;
        mAdvertisementData = advertisementData;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public byte[] getAdvertisementData() {
        return mAdvertisementData;
    }
}
