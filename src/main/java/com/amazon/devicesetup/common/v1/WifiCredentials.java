/*
 * Holds one saved Wi-Fi network's SSID, key-management value, credential and priority as a mutable
 * bean whose equals and hashCode both cover all four fields.
 */
package com.amazon.devicesetup.common.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * Saved credentials of a Wi-Fi network.
 */
public class WifiCredentials implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the class-name string's hash. As the seed of hashCode, it keeps a
     * WifiScanData with the same ssid and keyManagement from hashing alike.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetup.common.v1.WifiCredentials"});
    public String ssid;
    public String keyManagement;
    public String credential;
    /**
     * Boxed, so null means no priority; a null never equals a set value.
     */
    public Integer priority;

    @Override
    public boolean equals(Object other) {
        // Also false for null.
        if (!(other instanceof WifiCredentials)) {
            return false;
        }
        WifiCredentials otherObject = (WifiCredentials) other;
        return Objects.equals(this.ssid, otherObject.ssid)
                && Objects.equals(this.keyManagement, otherObject.keyManagement)
                && Objects.equals(this.credential, otherObject.credential)
                && Objects.equals(this.priority, otherObject.priority);
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getKeyManagement() {
        return this.keyManagement;
    }

    public String getCredential() {
        return this.credential;
    }

    public Integer getPriority() {
        return this.priority;
    }

    @Override
    public int hashCode() {
        // Covers the same four fields as equals, in the same order, so changing any field changes
        // the hash.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.ssid, this.keyManagement, this.credential, this.priority});
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setKeyManagement(String keyManagement) {
        this.keyManagement = keyManagement;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
