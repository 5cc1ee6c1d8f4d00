/*
 * Holds a list of SmartHomeCredential and a nextToken string as a mutable bean whose equals and
 * hashCode use both fields.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A page of a customer's smart-home device credentials.
 */
public class SmartHomeDeviceCredentials implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.smarthome.SmartHomeDeviceCredentials"});
    /**
     * Compared with List.equals, element by element in order through SmartHomeCredential.equals.
     * The same credentials in another order do not match.
     */
    public List<SmartHomeCredential> credentialsList;
    public String nextToken;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SmartHomeDeviceCredentials)) {
            return false;
        }
        SmartHomeDeviceCredentials otherObject = (SmartHomeDeviceCredentials) other;
        return Objects.equals(this.credentialsList, otherObject.credentialsList)
                && Objects.equals(this.nextToken, otherObject.nextToken);
    }

    public List<SmartHomeCredential> getCredentialsList() {
        return this.credentialsList;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    @Override
    public int hashCode() {
        // With both fields null this is 31 * 31 * (31 + seed), since each null element adds 0.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.credentialsList, this.nextToken});
    }

    public void setCredentialsList(List<SmartHomeCredential> credentialsList) {
        this.credentialsList = credentialsList;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
}
