package com.amazon.whisperjoin.version;

/**
 * The SDK version index written into the BLE advertisement (two bytes, big-endian).
 */
public enum SDKVersion {
    SDK_VERSION_INDEX(0x0118);

    public final int mNumber;

    SDKVersion(final int number) {
        mNumber = number;
    }

    public int getNumber() {
        return mNumber;
    }
}
