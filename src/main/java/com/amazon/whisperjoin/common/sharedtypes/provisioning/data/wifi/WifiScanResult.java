/*
 * Adds the frequency and signal level a scan reported to a network's identity, so two sightings of
 * the same network at different strengths are distinct values.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import java.util.Objects;

/**
 * A network seen in a Wi-Fi scan, with its frequency (MHz) and signal level (dBm).
 */
public class WifiScanResult extends WifiNetwork {
    public final int mFrequency;
    public final int mSignalStrength;

    public WifiScanResult(final String ssid, final WifiKeyManagement keyManagement, final WpaPskType wpaPskType,
                          final int frequency, final int signalStrength) {
        super(ssid, keyManagement, wpaPskType);
        mFrequency = frequency;
        mSignalStrength = signalStrength;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    @Override
    public boolean equals(final Object o) {
        // super.equals already requires o to be exactly the same class, and && stops before the
        // casts when it returns false, so the casts cannot fail.
        return super.equals(o) && mFrequency == ((WifiScanResult) o).mFrequency
                && mSignalStrength == ((WifiScanResult) o).mSignalStrength;
    }

    @Override
    public int hashCode() {
        // Folds in the parent hash, matching equals, which compares the parent fields plus these
        // two.
        return Objects.hash(super.hashCode(), mFrequency, mSignalStrength);
    }
}
