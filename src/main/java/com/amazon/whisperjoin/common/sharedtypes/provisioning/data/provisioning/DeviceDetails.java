/*
 * Holds a device's identity, revision strings, capability map, last Wi-Fi connection and SDK
 * version as an immutable value that compares by every field and crosses process boundaries as a
 * Parcel. The Parcel form writes the five strings, then the two nested Parcelables as typed
 * objects, then the SDK version. createFromParcel reads them back in that same order through the
 * full constructor.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;

import java.util.Objects;

/**
 * What a provisionable device tells a provisioner about itself.
 */
public class DeviceDetails implements Parcelable {
    /**
     * No field is checked for null, and equals, hashCode and the Parcel form all accept nulls.
     */
    public final String mManufacturer;
    public final String mDeviceModelNumber;
    public final String mDeviceSerialNumber;
    public final String mDeviceHardwareRevision;
    public final String mDeviceFirmwareRevision;
    public final DataMap mDeviceCapabilitiesMap;
    public final WifiConnectionDetails mLastConnectionWifiDetails;
    public final String mSdkVersion;

    public DeviceDetails(final String manufacturer, final String deviceModelNumber, final String deviceSerialNumber,
                         final String deviceHardwareRevision, final String deviceFirmwareRevision,
                         final DataMap deviceCapabilitiesMap) {
        // The short form leaves the last Wi-Fi connection and the SDK version null.
        this(manufacturer, deviceModelNumber, deviceSerialNumber, deviceHardwareRevision, deviceFirmwareRevision,
                deviceCapabilitiesMap, null, null);
    }

    public DeviceDetails(final String manufacturer, final String deviceModelNumber, final String deviceSerialNumber,
                         final String deviceHardwareRevision, final String deviceFirmwareRevision,
                         final DataMap deviceCapabilitiesMap, final WifiConnectionDetails lastConnectionWifiDetails,
                         final String sdkVersion) {
        mManufacturer = manufacturer;
        mDeviceModelNumber = deviceModelNumber;
        mDeviceSerialNumber = deviceSerialNumber;
        mDeviceHardwareRevision = deviceHardwareRevision;
        mDeviceFirmwareRevision = deviceFirmwareRevision;
        // The capability map is stored as given, not copied. Changes made by the caller or through
        // getDeviceCapabilitiesMap therefore show in this object and change its hash.
        mDeviceCapabilitiesMap = deviceCapabilitiesMap;
        mLastConnectionWifiDetails = lastConnectionWifiDetails;
        mSdkVersion = sdkVersion;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getDeviceModelNumber() {
        return mDeviceModelNumber;
    }

    public String getDeviceSerialNumber() {
        return mDeviceSerialNumber;
    }

    public String getDeviceHardwareRevision() {
        return mDeviceHardwareRevision;
    }

    public String getDeviceFirmwareRevision() {
        return mDeviceFirmwareRevision;
    }

    public DataMap getDeviceCapabilitiesMap() {
        return mDeviceCapabilitiesMap;
    }

    public WifiConnectionDetails getLastConnectionWifiDetails() {
        return mLastConnectionWifiDetails;
    }

    public boolean hasLastConnectionWifiDetails() {
        // False when no last connection was given, as with the short constructor.
        return mLastConnectionWifiDetails != null;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof DeviceDetails)) {
            return false;
        }
        final DeviceDetails that = (DeviceDetails) o;
        // Objects.equals treats two nulls as equal, so details that lack the same optional fields
        // still match.
        return Objects.equals(mManufacturer, that.mManufacturer)
                && Objects.equals(mDeviceModelNumber, that.mDeviceModelNumber)
                && Objects.equals(mDeviceSerialNumber, that.mDeviceSerialNumber)
                && Objects.equals(mDeviceHardwareRevision, that.mDeviceHardwareRevision)
                && Objects.equals(mDeviceFirmwareRevision, that.mDeviceFirmwareRevision)
                && Objects.equals(mDeviceCapabilitiesMap, that.mDeviceCapabilitiesMap)
                && Objects.equals(mLastConnectionWifiDetails, that.mLastConnectionWifiDetails)
                && Objects.equals(mSdkVersion, that.mSdkVersion);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects get equal hashes.
        return Objects.hash(mManufacturer, mDeviceModelNumber, mDeviceSerialNumber, mDeviceHardwareRevision,
                mDeviceFirmwareRevision, mDeviceCapabilitiesMap, mLastConnectionWifiDetails, mSdkVersion);
    }

    @Override
    public String toString() {
        // The serial number is left out of this text; every other field is shown.
        return "DeviceDetails{manufacturer=" + mManufacturer + ", model=" + mDeviceModelNumber
                + ", hardwareRevision=" + mDeviceHardwareRevision + ", firmwareRevision=" + mDeviceFirmwareRevision
                + ", capabilities=" + mDeviceCapabilitiesMap + ", lastConnection=" + mLastConnectionWifiDetails
                + ", sdkVersion=" + mSdkVersion + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mManufacturer);
        dest.writeString(mDeviceModelNumber);
        dest.writeString(mDeviceSerialNumber);
        dest.writeString(mDeviceHardwareRevision);
        dest.writeString(mDeviceFirmwareRevision);
        // writeTypedObject writes a presence marker before the object, so a null map or connection
        // reads back as null.
        dest.writeTypedObject(mDeviceCapabilitiesMap, flags);
        dest.writeTypedObject(mLastConnectionWifiDetails, flags);
        dest.writeString(mSdkVersion);
    }

    public static final Parcelable.Creator<DeviceDetails> CREATOR = new Parcelable.Creator<DeviceDetails>() {
        @Override
        public DeviceDetails createFromParcel(final Parcel source) {
            // Constructor arguments are evaluated left to right, so these reads run in the write
            // order: five strings, the map, the connection, then the SDK version. Reordering
            // either side shifts every later field.
            return new DeviceDetails(source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readTypedObject(DataMap.CREATOR),
                    source.readTypedObject(WifiConnectionDetails.CREATOR), source.readString());
        }

        @Override
        public DeviceDetails[] newArray(final int size) {
            return new DeviceDetails[size];
        }
    };
}
