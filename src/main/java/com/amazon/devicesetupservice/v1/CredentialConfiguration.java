/*
 * Holds a Wi-Fi credential as a type plus a WPA passphrase field and a WEP key field. It is a
 * mutable bean with equals and hashCode over all three fields.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * The credential of a Wi-Fi network.
 */
public class CredentialConfiguration implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the class-name string's hash; it seeds hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.v1.CredentialConfiguration"});
    public String credentialType;
    public String wpaPassphrase;
    public String wepKey;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CredentialConfiguration)) {
            return false;
        }
        CredentialConfiguration otherObject = (CredentialConfiguration) other;
        // Every field takes part, so two configurations with the same credentialType differ if
        // either the passphrase or the key field differs.
        return Objects.equals(this.credentialType, otherObject.credentialType)
                && Objects.equals(this.wpaPassphrase, otherObject.wpaPassphrase)
                && Objects.equals(this.wepKey, otherObject.wepKey);
    }

    public String getCredentialType() {
        return this.credentialType;
    }

    public String getWpaPassphrase() {
        return this.wpaPassphrase;
    }

    public String getWepKey() {
        return this.wepKey;
    }

    @Override
    public int hashCode() {
        // Hashes the seed and the same three fields, so a change to any of them changes the hash.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.credentialType, this.wpaPassphrase, this.wepKey});
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public void setWpaPassphrase(String wpaPassphrase) {
        this.wpaPassphrase = wpaPassphrase;
    }

    public void setWepKey(String wepKey) {
        this.wepKey = wepKey;
    }
}
