/*
 * Describes a Wi-Fi network by SSID, key management and WPA PSK type as a mutable bean with equals
 * and hashCode over all three fields. ReportInput holds one by reference.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * A Wi-Fi network: its SSID and how it authenticates.
 */
public class WifiNetworkInfo implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the class-name string's hash, and it seeds hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.v1.WifiNetworkInfo"});
    public String ssid;
    public String keyManagement;
    public String wpaPskType;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WifiNetworkInfo)) {
            return false;
        }
        WifiNetworkInfo otherObject = (WifiNetworkInfo) other;
        // The SSID is compared exactly and case-sensitively. A null field matches only null.
        return Objects.equals(this.ssid, otherObject.ssid)
                && Objects.equals(this.keyManagement, otherObject.keyManagement)
                && Objects.equals(this.wpaPskType, otherObject.wpaPskType);
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getKeyManagement() {
        return this.keyManagement;
    }

    public String getWpaPskType() {
        return this.wpaPskType;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances hash alike.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.ssid, this.keyManagement, this.wpaPskType});
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setKeyManagement(String keyManagement) {
        this.keyManagement = keyManagement;
    }

    public void setWpaPskType(String wpaPskType) {
        this.wpaPskType = wpaPskType;
    }
}
