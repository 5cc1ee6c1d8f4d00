/*
 * Records one network from a Wi-Fi scan, its SSID, key management, frequency and signal strength,
 * as a mutable bean with value-based equals and hashCode over all four fields.
 */
package com.amazon.devicesetup.common.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * A Wi-Fi network the device saw in a scan.
 */
public class WifiScanData implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the class-name string's hash, and it seeds hashCode. A WifiCredentials with
     * the same ssid and keyManagement therefore seldom hashes alike.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetup.common.v1.WifiScanData"});
    public String ssid;
    public String keyManagement;
    /**
     * Boxed and nullable; Objects.equals compares int values, so two separately boxed 40s still
     * match.
     */
    public Integer frequency;
    public Integer signalStrength;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WifiScanData)) {
            return false;
        }
        WifiScanData otherObject = (WifiScanData) other;
        // All four fields must match, with two nulls counting as a match.
        return Objects.equals(this.ssid, otherObject.ssid)
                && Objects.equals(this.keyManagement, otherObject.keyManagement)
                && Objects.equals(this.frequency, otherObject.frequency)
                && Objects.equals(this.signalStrength, otherObject.signalStrength);
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getKeyManagement() {
        return this.keyManagement;
    }

    public Integer getFrequency() {
        return this.frequency;
    }

    public Integer getSignalStrength() {
        return this.signalStrength;
    }

    @Override
    public int hashCode() {
        // Uses the seed, then the fields in the same order as equals, so equal objects get equal
        // hashes.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.ssid, this.keyManagement, this.frequency, this.signalStrength});
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setKeyManagement(String keyManagement) {
        this.keyManagement = keyManagement;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }
}
