/*
 * Describes a provisionable device with eight string fields: model, serial, firmware and hardware
 * versions, manufacturer, name, software version index and SDK version. It is a mutable bean with
 * equals and hashCode over all eight. A ReportInput holds one by reference, so these methods also
 * feed ReportInput's equals and hashCode.
 */
package com.amazon.devicesetupservice.v1;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.Objects;

/**
 * Description of a provisionable device sent with its provisioning events.
 */
public class ProvisionableInfo implements ClientOutput, ClientInput {
    /**
     * Equals 31 plus the class-name string's hash; it seeds hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.v1.ProvisionableInfo"});
    public String deviceModel;
    public String deviceSerial;
    public String firmwareVersion;
    public String hardwareVersion;
    public String manufacturer;
    public String deviceName;
    /**
     * Kept as text and compared exactly, so "1.10" and "1.1" count as different values; nothing
     * parses it as a number.
     */
    public String softwareVersionIndex;
    public String sdkVersion;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ProvisionableInfo)) {
            return false;
        }
        ProvisionableInfo otherObject = (ProvisionableInfo) other;
        // All eight fields must match pairwise, case-sensitively, with two nulls counting as
        // equal.
        return Objects.equals(this.deviceModel, otherObject.deviceModel)
                && Objects.equals(this.deviceSerial, otherObject.deviceSerial)
                && Objects.equals(this.firmwareVersion, otherObject.firmwareVersion)
                && Objects.equals(this.hardwareVersion, otherObject.hardwareVersion)
                && Objects.equals(this.manufacturer, otherObject.manufacturer)
                && Objects.equals(this.deviceName, otherObject.deviceName)
                && Objects.equals(this.softwareVersionIndex, otherObject.softwareVersionIndex)
                && Objects.equals(this.sdkVersion, otherObject.sdkVersion);
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public String getHardwareVersion() {
        return this.hardwareVersion;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getSoftwareVersionIndex() {
        return this.softwareVersionIndex;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public int hashCode() {
        // Hashes the seed and then the eight fields in the same order that equals checks them.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.deviceModel, this.deviceSerial, this.firmwareVersion, this.hardwareVersion, this.manufacturer, this.deviceName, this.softwareVersionIndex, this.sdkVersion});
    }

    /**
     * Setters store values as given, with no trimming or checks. Changing a field after a
     * containing ReportInput has been hashed changes that report's hash.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSoftwareVersionIndex(String softwareVersionIndex) {
        this.softwareVersionIndex = softwareVersionIndex;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
