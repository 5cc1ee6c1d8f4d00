/*
 * Carries one smart-home device credential: a device identifier, a credential type and the
 * credential string. It is a mutable bean whose equals and hashCode both use all three fields.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * One credential of a customer smart-home device.
 */
public class SmartHomeCredential implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the hash of the class-name string, and it seeds hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.smarthome.SmartHomeCredential"});
    public String deviceIdentifier;
    public String credentialType;
    public String credential;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SmartHomeCredential)) {
            return false;
        }
        SmartHomeCredential otherObject = (SmartHomeCredential) other;
        // All three fields must match. String comparison is exact and case-sensitive, and two
        // nulls count as equal.
        return Objects.equals(this.deviceIdentifier, otherObject.deviceIdentifier)
                && Objects.equals(this.credentialType, otherObject.credentialType)
                && Objects.equals(this.credential, otherObject.credential);
    }

    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    public String getCredentialType() {
        return this.credentialType;
    }

    public String getCredential() {
        return this.credential;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and takes r = 31 * r + element for each element. With all
        // three fields null, the result is (31 + seed) * 31 * 31 * 31, wrapping on overflow.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.deviceIdentifier, this.credentialType, this.credential});
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
