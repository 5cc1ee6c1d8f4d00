/*
 * Pairs a MAC address string with a protocol type string, as a mutable value bean usable as client
 * input or output. Neither string is parsed or checked here, so any format, an empty string or a
 * null is kept as given.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

public class MacIdentifier implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.smarthome.MacIdentifier"});
    public String macAddress;
    public String protocolType;

    @Override // java.lang.Object
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof MacIdentifier)) {
            return false;
        }
        MacIdentifier other = (MacIdentifier) otherObj;
        // Comparison is exact and case-sensitive, so the same address written in upper case and in
        // lower case gives unequal objects.
        return Objects.equals(this.macAddress, other.macAddress) && Objects.equals(this.protocolType, other.protocolType);
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getProtocolType() {
        return this.protocolType;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] objArr = new Object[3];
        objArr[0] = Integer.valueOf(classNameHashCode);
        objArr[1] = this.macAddress;
        objArr[2] = this.protocolType;
        // With both strings null, the result is 31 * (31 * (31 + classNameHashCode)).
        return Arrays.hashCode(objArr);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }
}
