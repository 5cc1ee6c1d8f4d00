/*
 * Carries one smart home device credentials object plus a version string, as a mutable bean usable
 * as client input or output. equals and hashCode read the same two fields, so an instance keeps a
 * stable hash key only while neither field is changed.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

public class GetCustomerDevicesCredentialsV2Output implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.smarthome.GetCustomerDevicesCredentialsV2Output"});
    public SmartHomeDeviceCredentials credentials;
    public String version;

    @Override // java.lang.Object
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof GetCustomerDevicesCredentialsV2Output)) {
            return false;
        }
        GetCustomerDevicesCredentialsV2Output other = (GetCustomerDevicesCredentialsV2Output) otherObj;
        // Both fields must match; two nulls count as equal, but a null against a value does not.
        return Objects.equals(this.credentials, other.credentials) && Objects.equals(this.version, other.version);
    }

    public SmartHomeDeviceCredentials getCredentials() {
        return this.credentials;
    }

    public String getVersion() {
        return this.version;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(classNameHashCode);
        objArr[1] = this.credentials;
        objArr[2] = this.version;
        // The class-name constant goes first, so the hash differs from a plain hash of the same
        // two values.
        return Arrays.hashCode(objArr);
    }

    public void setCredentials(SmartHomeDeviceCredentials credentials) {
        this.credentials = credentials;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
