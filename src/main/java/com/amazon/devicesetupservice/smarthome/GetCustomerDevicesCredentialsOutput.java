/*
 * Holds the list of smart home credentials returned for a customer's devices, as a mutable bean
 * usable as both client input and output. Equality and hashing cover only this list, mixed with a
 * constant derived from the class name.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class GetCustomerDevicesCredentialsOutput implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.smarthome.GetCustomerDevicesCredentialsOutput"});
    public List<SmartHomeCredential> credentialsList;

    @Override // java.lang.Object
    public boolean equals(Object otherObj) {
        // instanceof also rejects null, so equals(null) is false, while an instance of a subclass
        // can still match.
        if (!(otherObj instanceof GetCustomerDevicesCredentialsOutput)) {
            return false;
        }
        GetCustomerDevicesCredentialsOutput other = (GetCustomerDevicesCredentialsOutput) otherObj;
        return Objects.equals(this.credentialsList, other.credentialsList);
    }

    public List<SmartHomeCredential> getCredentialsList() {
        return this.credentialsList;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(classNameHashCode);
        objArr[1] = this.credentialsList;
        // A null list contributes 0, so the result is then 31 * (31 + classNameHashCode).
        return Arrays.hashCode(objArr);
    }

    public void setCredentialsList(List<SmartHomeCredential> credentialsList) {
        this.credentialsList = credentialsList;
    }
}
