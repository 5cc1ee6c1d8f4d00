/*
 * Wraps a HashSet of scan results, so entries equal under WifiScanResult.equals (same SSID,
 * security, frequency and signal) collapse to one.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The networks found by one Wi-Fi scan.
 */
public class WifiScanResultCollection {
    public final Set<WifiScanResult> mScanResults;

    public WifiScanResultCollection() {
        mScanResults = new HashSet<>();
    }

    public WifiScanResultCollection(final Collection<WifiScanResult> scanResults) {
        // Copies the input into its own set; a null input gives an empty set instead of failing.
        mScanResults = scanResults == null ? new HashSet<WifiScanResult>() : new HashSet<>(scanResults);
    }

    public Set<WifiScanResult> getSetCollection() {
        // Returns the live set, so changes made through it also change size(), equals and hashCode
        // of this collection.
        return mScanResults;
    }

    public int size() {
        return mScanResults.size();
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof WifiScanResultCollection && mScanResults.equals(((WifiScanResultCollection) o).mScanResults);
    }

    @Override
    public int hashCode() {
        return mScanResults.hashCode();
    }

    @Override
    public String toString() {
        return "WifiScanResultCollection" + mScanResults;
    }
}
