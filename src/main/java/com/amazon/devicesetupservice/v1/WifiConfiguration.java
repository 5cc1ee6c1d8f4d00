/*
 * Holds one Wi-Fi configuration on top of the fields inherited from WifiNetworkInfo: credentials,
 * frequency, last-connected time in UTC milliseconds and priority, each with a getter and setter.
 * Both equals and hashCode first defer to WifiNetworkInfo, then fold in these four fields.
 */
package com.amazon.devicesetupservice.v1;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class WifiConfiguration extends WifiNetworkInfo implements ClientOutput, ClientInput {
    /**
     * Arrays.hashCode of a one-element array gives 31 plus the string's hash; mixing it into
     * hashCode makes equal field values in different classes less likely to share a hash.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.v1.WifiConfiguration"});
    public CredentialConfiguration credentialConfiguration;
    public int frequency;
    public long lastConnectedDateUtcMillis;
    public int priority;

    public boolean equals(Object other) {
        if (!(other instanceof WifiConfiguration)) {
            return false;
        }
        WifiConfiguration otherObject = (WifiConfiguration) other;
        // Parent fields are checked first; primitives are boxed so every field goes through the
        // same BundleCompat$BundleCompatBaseImpl.equals call, and && stops at the first mismatch.
        return super.equals(other) && BundleCompat$BundleCompatBaseImpl.equals(this.credentialConfiguration, otherObject.credentialConfiguration) && BundleCompat$BundleCompatBaseImpl.equals(Integer.valueOf(this.frequency), Integer.valueOf(otherObject.frequency)) && BundleCompat$BundleCompatBaseImpl.equals(Long.valueOf(this.lastConnectedDateUtcMillis), Long.valueOf(otherObject.lastConnectedDateUtcMillis)) && BundleCompat$BundleCompatBaseImpl.equals(Integer.valueOf(this.priority), Integer.valueOf(otherObject.priority));
    }

    public CredentialConfiguration getCredentialConfiguration() {
        return this.credentialConfiguration;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public long getLastConnectedDateUtcMillis() {
        return this.lastConnectedDateUtcMillis;
    }

    public int getPriority() {
        return this.priority;
    }

    public int hashCode() {
        // Arrays.hashCode starts at 1 and multiplies by 31 before adding each element's hash, a
        // null credentialConfiguration adding 0, so reordering entries changes the result.
        return Arrays.hashCode(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), this.credentialConfiguration, Integer.valueOf(this.frequency), Long.valueOf(this.lastConnectedDateUtcMillis), Integer.valueOf(this.priority)});
    }

    public void setCredentialConfiguration(CredentialConfiguration credentialConfiguration) {
        this.credentialConfiguration = credentialConfiguration;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setLastConnectedDateUtcMillis(long lastConnectedDateUtcMillis) {
        this.lastConnectedDateUtcMillis = lastConnectedDateUtcMillis;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
