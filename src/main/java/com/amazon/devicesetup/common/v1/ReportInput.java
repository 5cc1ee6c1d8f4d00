/*
 * Holds one reported provisioning event as a mutable bean: six public fields, each with a getter
 * and setter, and equals and hashCode that both cover all six. The two nested objects are held by
 * reference, so their own equals and hashCode feed into this object's.
 */
package com.amazon.devicesetup.common.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetupservice.v1.ProvisionableInfo;
import com.amazon.devicesetupservice.v1.WifiNetworkInfo;

import java.util.Arrays;
import java.util.Objects;

/**
 * A provisioning event reported by a provisionable device.
 */
public class ReportInput implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the hash of the class-name string, in wrapping int arithmetic, because
     * Arrays.hashCode of a one-element array is 31 * 1 + that element's hash. Mixing it into
     * hashCode keeps other bean types with matching fields from hashing alike.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetup.common.v1.ReportInput"});
    public String correlationToken;
    public String eventType;
    /**
     * Boxed, so null means no timestamp was set; equality compares the numeric values, not the box
     * instances.
     */
    public Long eventTimestampMillis;
    public ProvisionableInfo provisionableInfo;
    public WifiNetworkInfo wifiNetworkInfo;
    public String registrationState;

    @Override
    public boolean equals(Object other) {
        // Returns false for null too, since instanceof is false for null.
        if (!(other instanceof ReportInput)) {
            return false;
        }
        ReportInput otherObject = (ReportInput) other;
        // Each pair of fields goes through Objects.equals, so two nulls match and a null never
        // matches a set value.
        return Objects.equals(this.correlationToken, otherObject.correlationToken)
                && Objects.equals(this.eventType, otherObject.eventType)
                && Objects.equals(this.eventTimestampMillis, otherObject.eventTimestampMillis)
                && Objects.equals(this.provisionableInfo, otherObject.provisionableInfo)
                && Objects.equals(this.wifiNetworkInfo, otherObject.wifiNetworkInfo)
                && Objects.equals(this.registrationState, otherObject.registrationState);
    }

    public String getCorrelationToken() {
        return this.correlationToken;
    }

    public String getEventType() {
        return this.eventType;
    }

    public Long getEventTimestampMillis() {
        return this.eventTimestampMillis;
    }

    public ProvisionableInfo getProvisionableInfo() {
        return this.provisionableInfo;
    }

    public WifiNetworkInfo getWifiNetworkInfo() {
        return this.wifiNetworkInfo;
    }

    public String getRegistrationState() {
        return this.registrationState;
    }

    @Override
    public int hashCode() {
        // Hashes the seed and the same six fields that equals compares, so equal reports hash
        // alike. Changing any field, or a nested object, changes the hash, so an instance must not
        // change while it is a hash key.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.correlationToken, this.eventType, this.eventTimestampMillis, this.provisionableInfo, this.wifiNetworkInfo, this.registrationState});
    }

    public void setCorrelationToken(String correlationToken) {
        this.correlationToken = correlationToken;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventTimestampMillis(Long eventTimestampMillis) {
        this.eventTimestampMillis = eventTimestampMillis;
    }

    /**
     * Stores the reference as given, so later changes to that ProvisionableInfo show through this
     * report's equals and hashCode.
     */
    public void setProvisionableInfo(ProvisionableInfo provisionableInfo) {
        this.provisionableInfo = provisionableInfo;
    }

    public void setWifiNetworkInfo(WifiNetworkInfo wifiNetworkInfo) {
        this.wifiNetworkInfo = wifiNetworkInfo;
    }

    public void setRegistrationState(String registrationState) {
        this.registrationState = registrationState;
    }
}
