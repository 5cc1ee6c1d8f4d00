/*
 * Immutable value naming a network by SSID, key management and PSK type, with equality and hashing
 * over all three.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import java.util.Objects;

/**
 * A Wi-Fi network named by its (quoted) SSID and how it authenticates.
 */
public class WifiNetwork {
    public final String mSsid;
    public final WifiKeyManagement mKeyManagement;
    public final WpaPskType mWpaPskType;

    public WifiNetwork(final String ssid, final WifiKeyManagement keyManagement, final WpaPskType wpaPskType) {
        mSsid = ssid;
        mKeyManagement = keyManagement;
        mWpaPskType = wpaPskType;
    }

    public String getSsid() {
        return mSsid;
    }

    public WifiKeyManagement getKeyManagement() {
        return mKeyManagement;
    }

    public WpaPskType getWpaPskType() {
        return mWpaPskType;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test means a WifiNetwork never equals a WifiScanResult with the same
        // three fields. It also makes the casts in WifiScanResult.equals sound, because this check
        // passes only when o is the same class.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        final WifiNetwork that = (WifiNetwork) o;
        // The SSID uses null-tolerant Objects.equals; the enums are compared by identity.
        return Objects.equals(mSsid, that.mSsid) && mKeyManagement == that.mKeyManagement
                && mWpaPskType == that.mWpaPskType;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares.
        return Objects.hash(mSsid, mKeyManagement, mWpaPskType);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ssid=" + mSsid + ", keyManagement=" + mKeyManagement
                + ", wpaPskType=" + mWpaPskType + "}";
    }
}
