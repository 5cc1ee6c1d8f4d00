package com.amazon.whisperjoin.provisionableSDK;

import android.bluetooth.le.AdvertiseSettings;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.DeviceDetails;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

/**
 * Collects and validates the options for a ProvisioningSessionOptions. Each add* method returns
 * this for chaining, and build() checks that the required values are present.
 */
public class ProvisioningSessionOptionsBuilder {
    public static final String TAG = "ProvisioningSessionOptionsBuilder";

    /**
     * The minimum is 0 ms, so a zero advertising timeout is accepted and only negative values are
     * rejected. The maximum of 7 days is 604,800,000 ms.
     */
    public static final long MIN_ADVERTISING_TIMEOUT_MILLISECONDS
        = TimeUnit.MINUTES.toMillis(0);

    public static final long MAX_ADVERTISING_TIMEOUT_MILLISECONDS
        = TimeUnit.DAYS.toMillis(7);

    /**
     * The default is the longest allowed value, 7 days.
     */
    public static final long DEFAULT_ADVERTISING_TIMEOUT_MILLISECONDS
        = MAX_ADVERTISING_TIMEOUT_MILLISECONDS;

    public static final long MIN_PROVISIONING_TIMEOUT_MILLISECONDS
        = TimeUnit.MINUTES.toMillis(1);

    public static final long MAX_PROVISIONING_TIMEOUT_MILLISECONDS
        = TimeUnit.MINUTES.toMillis(30);

    /**
     * The default is the longest allowed value, 30 minutes.
     */
    public static final long DEFAULT_PROVISIONING_TIMEOUT_MILLISECONDS
        = MAX_PROVISIONING_TIMEOUT_MILLISECONDS;

    public String deviceName;

    public boolean insecureModeSupported = false;
    public Set<SecurityMode> securityModesSupported;

    public boolean useAsPeripheralName = false;

    public Set<SupportedRadios> supportedRadios = new HashSet<>();
    public long advertisingTimeout = DEFAULT_ADVERTISING_TIMEOUT_MILLISECONDS;
    public long provisioningTimeout = DEFAULT_PROVISIONING_TIMEOUT_MILLISECONDS;

    public int bleAdvertiseMode = AdvertiseSettings.ADVERTISE_MODE_BALANCED;
    public int bleAdvertiseTxPower = AdvertiseSettings.ADVERTISE_TX_POWER_HIGH;

    // this constant must be four bytes, exactly
    public byte[] productIndex;

    // this constant must be two bytes, exactly
    public byte[] deviceCapabilityIndex;

    /**
     * Lombok generates getClientName(); it stays null unless a non-empty name is added.
     */
    @Getter
    public String clientName;

    /**
     * When set, the detailed device information will be added to the BLE advertisement packet.
     */
    @Getter
    public DeviceDetails deviceDetails;

    /**
     * The wire values are single bits (0x1, 0x2, 0x4), so they can be ORed into a mask. fromInt
     * accepts only one exact value, never a combined mask.
     */
    public enum SecurityMode implements Parcelable {

        /**
         * Device should advertise that it supports Diffie Hellman Ephemeral Session Keys
         */
        UNAUTHENTICATED_ECDHE(0x1),

        /**
         * Device should advertise that it supports AuthenticatedDiffie Hellman Ephemeral Session Keys
         */
        AUTHENTICATED_ECDHE(0x2),

        /**
         * Device should advertise that it supports J-PAKE
         */
        JPAKE(0x4);

        public int securityMode;

		/**
		 * createFromParcel reads the int that writeToParcel wrote. An unknown value makes fromInt
		 * throw instead of returning null.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public SecurityMode createFromParcel(final Parcel parcel) {
                return SecurityMode.fromInt(parcel.readInt());
            }

            @Override
            public SecurityMode[] newArray(final int i) {
                return new SecurityMode[i];
            }
        };

        SecurityMode(final int i) {
            securityMode = i;
        }

        public int getByteValue() {
            return securityMode;
        }

        public static SecurityMode fromInt(final int value) {
            switch(value) {
                case 0x1:
                    return UNAUTHENTICATED_ECDHE;

                case 0x2:
                    return AUTHENTICATED_ECDHE;

                case 0x4:
                    return JPAKE;

                default:
                    throw new IllegalArgumentException("Illegal value passed for SecurityMode");
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int i) {
            parcel.writeInt(securityMode);
        }
    }

    public ProvisioningSessionOptionsBuilder addDeviceName(final String deviceName) {
        if (deviceName == null) {
            throw new IllegalArgumentException("deviceName cannot be null.");
        }

        // Only the zero-length string is rejected; a whitespace-only name is accepted.
        if (deviceName.length() == 0) {
            throw new IllegalArgumentException("deviceName cannot be empty.");
        }

        this.deviceName = deviceName;

        return this;
    }

    public ProvisioningSessionOptionsBuilder addSupportedRadio(final SupportedRadios radio) {
        if (radio == null) {
            throw new IllegalArgumentException("radio cannot be null.");
        }

        // Reject unknown types
        if (SupportedRadios.UNKNOWN.equals(radio)) {
            throw new IllegalArgumentException("radio cannot be UNKNOWN.");
        }

        // The radios are kept in a set, so adding the same radio twice leaves a single entry.
        supportedRadios.add(radio);

        return this;
    }

    public ProvisioningSessionOptionsBuilder addAdvertisingTimeout(
            final long timeout, final TimeUnit timeoutUnit) {

        // TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping, so
        // a huge timeout fails the range checks rather than turning negative. Sub-millisecond
        // parts are truncated: 999 microseconds becomes 0 ms and is accepted. A null timeoutUnit
        // throws NullPointerException.
        long timeoutMilliseconds = timeoutUnit.toMillis(timeout);

        if (timeoutMilliseconds < MIN_ADVERTISING_TIMEOUT_MILLISECONDS) {
            throw new IllegalArgumentException("Advertising timeout is too short.");
        }

        if (timeoutMilliseconds > MAX_ADVERTISING_TIMEOUT_MILLISECONDS) {
            throw new IllegalArgumentException("Advertising timeout is too long.");
        }

        this.advertisingTimeout = timeoutMilliseconds;

        return this;
    }

    public ProvisioningSessionOptionsBuilder addProvisioningTimeout(
            final long timeout, final TimeUnit timeoutUnit) {

        // Same conversion as the advertising timeout. For example, 59 seconds becomes 59,000 ms,
        // which is below the 60,000 ms minimum and is rejected, while 30 minutes (1,800,000 ms) is
        // the largest accepted value.
        long timeoutMilliseconds = timeoutUnit.toMillis(timeout);

        if (timeoutMilliseconds < MIN_PROVISIONING_TIMEOUT_MILLISECONDS) {
            throw new IllegalArgumentException("Provisioning timeout is too short.");
        }

        if (timeoutMilliseconds > MAX_PROVISIONING_TIMEOUT_MILLISECONDS) {
            throw new IllegalArgumentException("Provisioning timeout is too long.");
        }

        this.provisioningTimeout = timeoutMilliseconds;

        return this;
    }

    /**
     * Sets the flag determining if this device supports insecure Wi-Fi credential exchange.
     * The default value of this flag is {@code false}.
     *
     * @param supported {@code true} if the device should advertise that it supports insecure modes.
     *                  Disabled by default. Also, if no value is provided, insecure
     *                  mode will be disabled.
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addInsecureModeSupported(
            final boolean supported) {
        this.insecureModeSupported = supported;

        return this;
    }

    public ProvisioningSessionOptionsBuilder addSecurityModesSupported(
            final Set<SecurityMode> modes) {
        // The set is stored as given, and null is accepted. The builder checks neither its
        // contents nor its emptiness.
        this.securityModesSupported = modes;

        return this;
    }

    /**
     * Uses current device name as the peripheral name for BLE AdvertiseData.
     *
     * @param useAsPeripheralName true/false to indicate if the peripheral name uses device name.
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addUseAsPeripheralName(
            final Boolean useAsPeripheralName) {
        // The Boolean is unboxed into a boolean field, so a null argument throws
        // NullPointerException.
        this.useAsPeripheralName = useAsPeripheralName;

        return this;
    }

    /**
     * Add the associated product index. This value must be exactly 4 bytes long.
     *
     * @param productIndex the product index
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addProductIndex(final byte[] productIndex) {
        if (productIndex == null) {
            throw new IllegalArgumentException("productIndex cannot be null.");
        }

        if (productIndex.length != 4) {
            throw new IllegalArgumentException("productIndex must be exactly four bytes.");
        }

        // The array is cloned, so later writes to the caller's array do not change the stored
        // index.
        this.productIndex = productIndex.clone();

        return this;
    }

    /**
     * Add the associated device capability index. This value must be exactly 2 bytes long.
     *
     * @param deviceCapabilityIndex the device capability index
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addDeviceCapabilityIndex(
            final byte[] deviceCapabilityIndex) {
        if (deviceCapabilityIndex == null) {
            throw new IllegalArgumentException("deviceCapabilityIndex cannot be null.");
        }

        if (deviceCapabilityIndex.length != 2) {
            throw new IllegalArgumentException("deviceCapabilityIndex must be exactly two bytes.");
        }

        // The array is cloned for the same reason as productIndex.
        this.deviceCapabilityIndex = deviceCapabilityIndex.clone();

        return this;
    }

    /**
     * Add the Android BLE ADV mode. Value must be one of:
     * * ADVERTISE_MODE_LOW_POWER
     * * ADVERTISE_MODE_BALANCED
     * * ADVERTISE_MODE_LOW_LATENCY
     * @param bleAdvertiseMode the Android BLE advertising mode
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addBleAdvertiseMode(final int bleAdvertiseMode) {
        // Any int other than these three AdvertiseSettings modes is rejected, and the previous
        // mode is kept.
        if (bleAdvertiseMode != AdvertiseSettings.ADVERTISE_MODE_BALANCED
                && bleAdvertiseMode != AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY
                && bleAdvertiseMode != AdvertiseSettings.ADVERTISE_MODE_LOW_POWER) {
            throw new IllegalArgumentException("Unsupported BLE advertise mode specified.");
        }

        this.bleAdvertiseMode = bleAdvertiseMode;

        return this;
    }

    /**
     * Add the Android BLE ADV Tx power. Value must be one of:
     * * ADVERTISE_TX_POWER_HIGH
     * * ADVERTISE_TX_POWER_LOW
     * * ADVERTISE_TX_POWER_MEDIUM
     * * ADVERTISE_TX_POWER_ULTRA_LOW
     * @param bleAdvertiseTxPower the Android BLE advertising Tx power.
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addBleAdvertiseTxPower(final int bleAdvertiseTxPower) {
        // Any int other than these four AdvertiseSettings power levels is rejected, and the
        // previous value is kept.
        if (bleAdvertiseTxPower != AdvertiseSettings.ADVERTISE_TX_POWER_HIGH
                && bleAdvertiseTxPower != AdvertiseSettings.ADVERTISE_TX_POWER_LOW
                && bleAdvertiseTxPower != AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM
                && bleAdvertiseTxPower != AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW) {
            throw new IllegalArgumentException("Unsupported BLE power Tx power specified.");
        }

        this.bleAdvertiseTxPower = bleAdvertiseTxPower;

        return this;
    }

    /**
     * Add the client app name.
     *
     * @param clientName the clientName for metric logging
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addClientName(final String clientName) {
        // A null or empty name leaves any earlier clientName unchanged; it is not cleared. Only a
        // warning is logged.
        if (clientName != null && !"".equals(clientName)) {
            WJLog.d(TAG, "Client name is set by the client. Client Name =  " + clientName);
            this.clientName = clientName;
        } else {
            WJLog.w(TAG, "Client name is not set. FFS will use package name to record metrics.");
        }

        return this;
    }

    /**
     * Adds device details to the BLE advertisement packet. Note that this will cause the BLE
     * advertisement packet size to increase, thus possibly having additional battery impact.
     *
     * @param details if set, the detailed information will be added to the BLE advertisement packet.
     * @return same builder object
     */
    public ProvisioningSessionOptionsBuilder addDeviceDetails(final DeviceDetails details) {
        if (details == null) {
            throw new IllegalArgumentException("DeviceDetails cannot be null");
        }

        // The caller's object is not stored. A new instance is built from its getters, and the
        // last argument is the fixed string here rather than the caller's value.
        this.deviceDetails = new DeviceDetails(
            details.getManufacturer(),
            details.getDeviceModelNumber(),
            details.getDeviceSerialNumber(),
            details.getDeviceHardwareRevision(),
            details.getDeviceFirmwareRevision(),
            details.getDeviceCapabilitiesMap(),
            details.getLastConnectionWifiDetails(),
            "1.24.805.0"
        );

        return this;
    }

    /**
     * Only deviceName, a non-empty radio set, productIndex and deviceCapabilityIndex are required;
     * every other option keeps its default. The checks run in this order, so the first missing
     * value decides the message. Fields are public, so values assigned directly skip the add*
     * checks; here they are only checked for null or emptiness.
     */
    public ProvisioningSessionOptions build() {
        if (deviceName == null) {
            throw new IllegalArgumentException("Device name must be set.");
        }

        if (supportedRadios.isEmpty()) {
            throw new IllegalArgumentException("Supported radio list cannot be empty.");
        }

        if (productIndex == null) {
            throw new IllegalArgumentException("Product index must be set.");
        }

        if (deviceCapabilityIndex == null) {
            throw new IllegalArgumentException("Device Capability index must be set.");
        }

        return new ProvisioningSessionOptions(this);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getAdvertisingTimeout() { return advertisingTimeout; }

    public long getProvisioningTimeout() { return provisioningTimeout; }

    public boolean isInsecureModeSupported() {
        return insecureModeSupported;
    }

    public Set<SecurityMode> getSecurityModesSupported() {
        return securityModesSupported;
    }

    public Boolean useAsPeripheralName() {
        return useAsPeripheralName;
    }

    public Set<SupportedRadios> getSupportedRadios() { return supportedRadios; }

    public byte[] getProductIndex() {
        return productIndex;
    }

    public byte[] getDeviceCapabilityIndex() {
        return deviceCapabilityIndex;
    }

    public int getBleAdvertiseMode() {
        return bleAdvertiseMode;
    }

    public int getBleAdvertiseTxPower() {
        return bleAdvertiseTxPower;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public String getClientName() {
        return clientName;
    }
}
