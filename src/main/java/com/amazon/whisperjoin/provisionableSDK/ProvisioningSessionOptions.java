/*
 * Holds the settings of one provisioning session, copied from a ProvisioningSessionOptionsBuilder,
 * and turns them into Bluetooth LE advertise data, scan response and advertise settings.
 * getBleAdvertiseData picks a 22-byte setup payload or, when the device details carry last Wi-Fi
 * connection details, a 23-byte distress payload with an extra provisioning error byte. Both
 * layouts share offsets 1..19 and end with a two-byte SDK version. A random nonce is drawn at
 * construction, but setAuthMaterialIndex must be called before any payload is built. writeToParcel
 * and CREATOR move the options through Android Parcels, rebuilding them via createNewOptions.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.whispercloak.random.SecureRandomProvider;
import com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.DeviceDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.version.SDKVersion;
import com.google.common.base.MoreObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Contains the options of a given provisioning session.
 */
public class ProvisioningSessionOptions implements Parcelable {

    public static final String TAG = ProvisioningSessionOptions.class.getName();
    /**
     * Version byte at offset 0 of the payload: 1 for the distress layout and 0 for the setup
     * layout, the only byte that differs between them before offset 20.
     */
    public static final byte DISTRESS_BLE_ADVERTISEMENT_VERSION = 0x01;
    public static final byte SETUP_BLE_ADVERTISEMENT_VERSION = 0x00;

    //offset of the WhisperJoin SDK version in setup and distress mode advertisement.
    public static final int WJ_V1_SDK_VERSION_OFFSET = 20;
    /**
     * The distress layout puts the provisioning error at offset 20, so its SDK version starts one
     * byte later than the setup layout's.
     */
    public static final int WJ_DISTRESS_SDK_VERSION_OFFSET = 21;

    //The minimum size of a data packet.
    public static final int WJ_V1_DATA_SIZE_MIN = 22;
    /**
     * Each minimum is the SDK version offset plus its two bytes: 20 + 2 = 22 for setup and 21 + 2
     * = 23 for distress. The payload arrays are allocated at exactly these sizes.
     */
    public static final int WJ_DISTRESS_DATA_SIZE_MIN = 23;

    public final boolean mInsecureModeSupported;
    public final boolean mUseAsPeripheralName;
    public final String mDeviceName;
    /**
     * Nine bytes for payload offsets 1..9. The constructor does not set it, so it stays null until
     * setAuthMaterialIndex is called, and both payload builders need it set.
     */
    public byte[] mAuthMaterialIndex;
    /**
     * Needs at least 4 bytes, copied to payload offsets 13..16. A Parcel read expects exactly 4.
     */
    public final byte[] mProductIndex;
    /**
     * Three bytes for payload offsets 10..12, filled randomly in the constructor and replaceable
     * through setNonce.
     */
    public byte[] mNonce;
    /**
     * Two bytes for payload offsets 17..18. A Parcel read expects exactly 2.
     */
    public final byte[] mDeviceCapabilityIndex;
    public final Set<SupportedRadios> mSupportedRadios;

    public final long mAdvertisingTimeout;

    public final long mProvisioningTimeout;

    public final int mBleAdvertiseMode;
    public final int mBleAdvertiseTxPower;
    public final Set<ProvisioningSessionOptionsBuilder.SecurityMode> mSecurityModesSupported;
    /**
     * A non-null value that holds last Wi-Fi connection details switches the advertisement to the
     * distress layout; see isDistressMode.
     */
    public DeviceDetails mDeviceDetails;
    public final String mClientName;

    public ProvisioningSessionOptions(ProvisioningSessionOptionsBuilder builder) {

        if (builder == null) {
            throw new IllegalArgumentException("builder cannot be null.");
        }

        // Copies the builder values field by field. The auth material index is not among them and
        // stays null.
        this.mInsecureModeSupported = builder.isInsecureModeSupported();
        this.mDeviceName = builder.getDeviceName();
        this.mSupportedRadios = builder.getSupportedRadios();
        this.mProductIndex = builder.getProductIndex();
        this.mDeviceCapabilityIndex = builder.getDeviceCapabilityIndex();

        this.mAdvertisingTimeout = builder.getAdvertisingTimeout();
        this.mProvisioningTimeout = builder.getProvisioningTimeout();

        this.mBleAdvertiseMode = builder.getBleAdvertiseMode();
        this.mBleAdvertiseTxPower = builder.getBleAdvertiseTxPower();

        this.mSecurityModesSupported = builder.getSecurityModesSupported();

        // The 3-byte nonce is filled from the shared SecureRandom
        this.mNonce = new byte[3];
        // The shared SecureRandomProvider is created on first use and then reused by every later
        // instance.
        if (SecureRandomProvider.mInstance == null) {
            SecureRandomProvider.mInstance = new SecureRandomProvider();
        }
        // Each instance draws 3 fresh random bytes. Two sessions built from the same builder
        // therefore advertise different nonces unless setNonce replaces them.
        SecureRandomProvider.mInstance.mSecureRandom.nextBytes(this.mNonce);

        this.mDeviceDetails = builder.getDeviceDetails();
        this.mClientName = builder.getClientName();

        this.mUseAsPeripheralName = builder.useAsPeripheralName();
    }

    /**
     * Wraps a raw payload as service data under the WhisperJoin parcel UUID. The device name and
     * TX power level are left out here and sent in the scan response instead.
     */
    private AdvertiseData buildBleAdvertiseData(byte[] payload) {
        return new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addServiceData(BleConstants.WHISPER_JOIN_PARCEL_UUID, payload)
                .build();
    }

    /**
     *
     * @return a new builder for provisioning session options.
     */
    public static ProvisioningSessionOptionsBuilder builder() {
        return new ProvisioningSessionOptionsBuilder();
    }

    /**
     * @param deviceName
     * @param useAsPeripheralName
     * @param supportedRadios
     * @param productIndex
     * @param deviceCapabilityIndex
     * @param advertisingTimeout
     * @param advertisingTimeoutUnit
     * @param provisioningTimeout
     * @param provisioningTimeoutUnit
     * @param bleAdvertiseMode
     * @param bleAdvertiseTxPower
     * @param securityModesSupported
     * @param deviceDetails
     * @param clientName
     * @return ProvisioningSessionOptions with the given parameters.
     */
    public static ProvisioningSessionOptions createNewOptions(
            String deviceName,
            Boolean useAsPeripheralName,
            Set<SupportedRadios> supportedRadios,
            byte[] productIndex,
            byte[] deviceCapabilityIndex,
            long advertisingTimeout,
            TimeUnit advertisingTimeoutUnit,
            long provisioningTimeout,
            TimeUnit provisioningTimeoutUnit,
            int bleAdvertiseMode,
            int bleAdvertiseTxPower,
            Set<ProvisioningSessionOptionsBuilder.SecurityMode> securityModesSupported,
            DeviceDetails deviceDetails,
            String clientName)
    {
        // Routes every argument through the builder, so options rebuilt from a Parcel pass the
        // same build step as options a caller builds directly.
        ProvisioningSessionOptionsBuilder optionsBuilder = ProvisioningSessionOptions
                .builder()
                .addDeviceName(deviceName)
                .addProductIndex(productIndex)
                .addDeviceCapabilityIndex(deviceCapabilityIndex)
                .addAdvertisingTimeout(advertisingTimeout, advertisingTimeoutUnit)
                .addProvisioningTimeout(provisioningTimeout, provisioningTimeoutUnit)
                .addBleAdvertiseMode(bleAdvertiseMode)
                .addBleAdvertiseTxPower(bleAdvertiseTxPower)
                .addSecurityModesSupported(securityModesSupported)
                .addUseAsPeripheralName(useAsPeripheralName)
                .addClientName(clientName)
                .addDeviceDetails(deviceDetails);

        // Radios are added one at a time. supportedRadios must not be null, or the loop throws
        // NullPointerException.
        for (SupportedRadios radio : supportedRadios) {
            optionsBuilder.addSupportedRadio(radio);
        }

        return optionsBuilder.build();
    }

    /**
     * The scan response holds only the device name and TX power level, the two items
     * buildBleAdvertiseData leaves out.
     */
    private AdvertiseData getBleScanResponsePacket_v1() {
        return new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .setIncludeTxPowerLevel(true)
                .build();
    }

    /**
     * Fills offsets 1..19, which both layouts share; offset 0 and every byte from 20 on are left
     * to the caller. The auth material index, nonce, product index and capability index must be
     * non-null and long enough, or indexing throws.
     */
    private void setBleAdvertiseDataCommon(byte [] advData) {

        // Auth material index starts at second byte, range 9 bytes
        advData[1] = mAuthMaterialIndex[0];
        advData[2] = mAuthMaterialIndex[1];
        advData[3] = mAuthMaterialIndex[2];
        advData[4] = mAuthMaterialIndex[3];
        advData[5] = mAuthMaterialIndex[4];
        advData[6] = mAuthMaterialIndex[5];
        advData[7] = mAuthMaterialIndex[6];
        advData[8] = mAuthMaterialIndex[7];
        advData[9] = mAuthMaterialIndex[8];

        // Nonce starts at byte 10, range 3 bytes
        advData[10] = mNonce[0];
        advData[11] = mNonce[1];
        advData[12] = mNonce[2];

        // Product Index starts at byte 13, range 4 bytes
        advData[13] = mProductIndex[0];
        advData[14] = mProductIndex[1];
        advData[15] = mProductIndex[2];
        advData[16] = mProductIndex[3];

        // Device capability index starts at byte 17, range 2 bytes
        advData[17] = mDeviceCapabilityIndex[0];
        advData[18] = mDeviceCapabilityIndex[1];

        // Security Mode Flags at byte 19, range 1 Byte
        advData[19] += mSecurityModesSupported.contains(ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE) ? ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE.getByteValue() : 0;
        advData[19] += mSecurityModesSupported.contains(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE) ? ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE.getByteValue() : 0;
        advData[19] += mSecurityModesSupported.contains(ProvisioningSessionOptionsBuilder.SecurityMode.JPAKE) ? ProvisioningSessionOptionsBuilder.SecurityMode.JPAKE.getByteValue() : 0;
    }

    private void setBleAdvertiseDataSDKVersion(byte [] advData, int sdkVersionOffset) {
        // Writes getSdkVersionIndex big-endian in two bytes. An index of 0x0103 puts 0x01 at the
        // offset and 0x03 at offset + 1, and bits above the low 16 are dropped.
        advData[sdkVersionOffset] = (byte) ((getSdkVersionIndex() >> 8) & 0xFF);
        //Second part of the version number
        advData[sdkVersionOffset + 1] = (byte) (getSdkVersionIndex() & 0xFF);
    }

    public  long getAdvertisingTimeoutMilliseconds() {
        // Returned unconverted. The Parcel creators read the raw long back with
        // TimeUnit.MILLISECONDS, so the stored value is treated as milliseconds.
        return mAdvertisingTimeout;
    }

    public byte[] getAuthMaterialIndex() {
        // Returns the internal array itself, not a copy, and null until setAuthMaterialIndex has
        // been called.
        return mAuthMaterialIndex;
    }

    public AdvertiseData getBleAdvertiseData() {
        // Distress mode selects the 23-byte layout with the provisioning error byte; otherwise the
        // 22-byte setup layout is used.
        if (!isDistressMode()) {
            return buildBleAdvertiseData(getBleAdvertisementRawData_v1());
        } else {
            return buildBleAdvertiseData(getBleDistressAdvertiseDataRaw());
        }
    }

    public int getBleAdvertiseMode() {
        return mBleAdvertiseMode;
    }

    public AdvertiseSettings getBleAdvertiseSettings() {
        // Always connectable, so scanners can connect to the device after seeing the
        // advertisement.
        return new AdvertiseSettings.Builder()
                .setConnectable(true)
                .setAdvertiseMode(mBleAdvertiseMode)
                .setTxPowerLevel(mBleAdvertiseTxPower)
                .build();
    }

    public int getBleAdvertiseTxPower() {
        return mBleAdvertiseTxPower;
    }

    // WJ Advertisement (22 Bytes)
    //      // Version Number (1 Byte) // Offset 0
    //      // Authentication Material Index (9 Bytes) // Offset 1..9
    //      // Nonce (3 Byte) // Offset 10..12
    //      // Product Index (4 Bytes) // Offset 13..16
    //      // Device Capability Index (2 Bytes) // Offset 17..18
    //      // Security Mode Flags (1 Byte) // Offset 19
    //      // SDK Version (2 Byte) // Offset 20..21
    public byte[] getBleAdvertisementRawData_v1() {
        // A new array starts all zero, and the security flag sum in setBleAdvertiseDataCommon
        // relies on that.
        byte[] advData = new byte[WJ_V1_DATA_SIZE_MIN];
        advData[0] = SETUP_BLE_ADVERTISEMENT_VERSION;
        setBleAdvertiseDataCommon(advData);
        // The SDK version fills offsets 20..21, the last two bytes of the 22.
        setBleAdvertiseDataSDKVersion(advData, WJ_V1_SDK_VERSION_OFFSET);
        return advData;
    }

    // WJ Advertisement for Distressed Devices (23 Bytes)
    //      // Version Number (1 Byte) // Offset 0
    //      // Authentication Material Index (9 Bytes) // Offset 1..9
    //      // Nonce (3 Byte) // Offset 10..12
    //      // Product Index (4 Bytes) // Offset 13..16
    //      // Device Capability Index (2 Bytes) // Offset 17..18
    //      // Security Mode Flags (1 Byte) // Offset 19
    //      // ProvisioningError (1 Byte) // Offset 20
    //      // SDK Version (2 Byte) // Offset 21..22
    public byte[] getBleDistressAdvertiseDataRaw() {
        byte[] advData = new byte[WJ_DISTRESS_DATA_SIZE_MIN];
        advData[0] = DISTRESS_BLE_ADVERTISEMENT_VERSION;
        setBleAdvertiseDataCommon(advData);
        // Maps the last connection state to a provisioning error and keeps the low 8 bits of its
        // number. getConnectionDetails returns null outside distress mode, so this method only
        // works when isDistressMode is true.
        advData[20] = (byte) WifiConnectionDetails.State.getProvisioningError(getConnectionDetails()
                .getConnectionState()).getNumber();
        // The SDK version goes to offsets 21..22, after the error byte.
        setBleAdvertiseDataSDKVersion(advData, WJ_DISTRESS_SDK_VERSION_OFFSET);
        return advData;
    }

    public AdvertiseData getBleScanResponsePacket() {
        // Only the v1 scan response exists, and it serves both setup and distress modes.
        return getBleScanResponsePacket_v1();
    }

    public String getClientName() {
        return mClientName;
    }

    public WifiConnectionDetails getConnectionDetails() {
        // Outside distress mode there are no last connection details to read, so null is returned.
        if (isDistressMode()) {
            return mDeviceDetails.getLastConnectionWifiDetails();
        } else {
            return null;
        }
    }

    public byte[] getDeviceCapabilityIndex() {
        // Returns a copy, so callers cannot change the bytes that go into advertisements.
        return mDeviceCapabilityIndex.clone();
    }

    public DeviceDetails getDeviceDetails() {
        return mDeviceDetails;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public byte[] getNonce() {
        // A null nonce is logged and returned as null instead of throwing. The constructor always
        // sets one and setNonce rejects null, so null can only appear if the public field was
        // assigned directly.
        if (mNonce == null) {
            WJLog.e(TAG, "Could not find nonce. Its value is null");
            return null;
        }

        // Returns a copy, so the advertised nonce cannot be changed through the result.
        return mNonce.clone();
    }

    public byte[] getProductIndex() {
        // Returns a copy, so the advertised product index cannot be changed through the result.
        return mProductIndex.clone();
    }

    public long getProvisioningTimeoutMilliseconds() {
        return mProvisioningTimeout;
    }

    public int getSdkVersionIndex() {
        // The value comes from SDKVersion, not from the options, so every instance advertises the
        // same version.
        return SDKVersion.SDK_VERSION_INDEX.getNumber();
    }

    public Set<ProvisioningSessionOptionsBuilder.SecurityMode> getSecurityModesSupported() {
        // Returns the stored set itself. Any change made through it, if the set allows changes,
        // alters the flags later summed into byte 19.
        return mSecurityModesSupported;
    }

    public Set<SupportedRadios> getSupportedRadios() {
        // Returns a read-only view. The caller cannot change it, but it still reflects the
        // underlying set.
        return Collections.unmodifiableSet(mSupportedRadios);
    }

    public boolean insecureModeSupported() {
        return mInsecureModeSupported;
    }

    public boolean isDistressMode(){
        // Distress mode needs both device details and last connection Wi-Fi details. A null
        // mDeviceDetails means setup mode.
        return mDeviceDetails != null && mDeviceDetails.hasLastConnectionWifiDetails();
    }

    public void setAuthMaterialIndex(final byte[] authMaterialIndex) {
        if (authMaterialIndex == null) {
            throw new IllegalArgumentException("authMaterialIndex cannot be null.");
        }

        // Must be exactly nine bytes to match payload offsets 1..9; an input of 8 or 10 bytes is
        // rejected.
        if (authMaterialIndex.length != 9) {
            throw new IllegalArgumentException("authMaterialIndex must be exactly nine bytes.");
        }

        // Stores a copy, so later changes to the caller's array do not reach the advertisements.
        mAuthMaterialIndex = authMaterialIndex.clone();
    }

    public void setNonce(byte[] nonce) {
        if (nonce == null) {
            throw new IllegalArgumentException("nonce cannot be null.");
        }

        // Must be exactly three bytes to match payload offsets 10..12.
        if (nonce.length != 3) {
            throw new IllegalArgumentException("nonce must be exactly 3 bytes.");
        }

        // Stores a copy, so later changes to the caller's array do not reach the advertisements.
        mNonce = nonce.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        MoreObjects.ToStringHelper tsh = MoreObjects.toStringHelper(this);
        tsh.add("mInsecureModeSupported", this.mInsecureModeSupported);
        tsh.add("mUseAsPeripheralName", this.mUseAsPeripheralName);
        tsh.add("mDeviceName", this.mDeviceName);
        tsh.add("mAuthMaterialIndex", this.mAuthMaterialIndex);
        tsh.add("mProductIndex", this.mProductIndex);
        tsh.add("mDeviceCapabilityIndex", this.mDeviceCapabilityIndex);
        tsh.add("mNonce", this.mNonce);
        tsh.add("mSupportedRadios", this.mSupportedRadios);
        tsh.add("mAdvertisingTimeout", this.mAdvertisingTimeout);
        tsh.add("mProvisioningTimeout", this.mProvisioningTimeout);
        tsh.add("mBleAdvertiseMode", this.mBleAdvertiseMode);
        tsh.add("mBleAdvertiseTxPower", this.mBleAdvertiseTxPower);
        tsh.add("mSecurityModesSupported", this.mSecurityModesSupported);
        tsh.add("mDeviceDetails", this.mDeviceDetails);
        tsh.add("mClientName", this.mClientName);
        return tsh.toString();
    }

    public boolean useAsPeripheralName() {
        return mUseAsPeripheralName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            throw new IllegalArgumentException("dest cannot be null.");
        }

        // The order of writes here is the order of reads in both createFromParcel methods.
        // Changing one means changing all three.
        dest.writeString(mDeviceName);
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.mUseAsPeripheralName ? 1 : 0));
        // Sets are copied to ArrayLists for writeTypedList and rebuilt as HashSets on read, so
        // element order is not kept.
        dest.writeTypedList(new ArrayList<>(mSupportedRadios));
        dest.writeByteArray(mProductIndex);
        dest.writeByteArray(mDeviceCapabilityIndex);
        dest.writeLong(mAdvertisingTimeout);
        dest.writeLong(mProvisioningTimeout);
        dest.writeInt(mBleAdvertiseMode);
        dest.writeInt(mBleAdvertiseTxPower);
        dest.writeTypedList(new ArrayList<>(mSecurityModesSupported));
        dest.writeString(mClientName);
        // Device details are written last through their own writeToParcel, so mDeviceDetails must
        // be non-null here.
        mDeviceDetails.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds options from a Parcel. The ClassLoaderCreator form lets Android pass a class
     * loader, and both read methods follow the same order.
     */
    public static final ClassLoaderCreator<ProvisioningSessionOptions> CREATOR =
            new ClassLoaderCreator<ProvisioningSessionOptions>() {

        @Override
        public ProvisioningSessionOptions createFromParcel(Parcel source, ClassLoader loader) {
            if (source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            // Reads mirror writeToParcel field by field, starting with the device name.
            String deviceName = source.readString();
            Boolean useAsPeripheralName = source.readByte() != 0;
            Set<SupportedRadios> supportedRadios = new HashSet<>(source.createTypedArrayList(SupportedRadios.CREATOR));
            byte[] productIndex = new byte[4];
            // Parcel.readByteArray throws if the written length differs from the target array, so
            // the product index must have been written as exactly 4 bytes.
            source.readByteArray(productIndex);
            byte[] deviceCapabilityIndex = new byte[2];
            // Likewise, the capability index must have been written as exactly 2 bytes.
            source.readByteArray(deviceCapabilityIndex);
            long advertisingTimeout = source.readLong();
            long provisioningTimeout = source.readLong();
            int bleAdvertiseMode = source.readInt();
            int bleAdvertiseTxPower = source.readInt();
            // Security modes are read here as a typed list, as writeToParcel writes them
            Set<ProvisioningSessionOptionsBuilder.SecurityMode> securityModesSupported =
                    new HashSet<>(source.createTypedArrayList(ProvisioningSessionOptionsBuilder.SecurityMode.CREATOR));
            String clientName = source.readString();
            DeviceDetails deviceDetails = DeviceDetails.CREATOR.createFromParcel(source);

            // Timeouts come back as raw longs tagged with TimeUnit.MILLISECONDS. The rebuilt
            // object gets a fresh nonce from the constructor, and its auth material index starts
            // null.
            return createNewOptions(
                    deviceName,
                    useAsPeripheralName,
                    supportedRadios,
                    productIndex,
                    deviceCapabilityIndex,
                    advertisingTimeout,
                    TimeUnit.MILLISECONDS,
                    provisioningTimeout,
                    TimeUnit.MILLISECONDS,
                    bleAdvertiseMode,
                    bleAdvertiseTxPower,
                    securityModesSupported,
                    deviceDetails,
                    clientName
            );
        }

        // Same read sequence as the ClassLoader variant above; both must stay in step with
        // writeToParcel.
        @Override
        public ProvisioningSessionOptions createFromParcel(Parcel source) {
            if (source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            String deviceName = source.readString();
            Boolean useAsPeripheralName = source.readByte() != 0;
            Set<SupportedRadios> supportedRadios = new HashSet<>(source.createTypedArrayList(SupportedRadios.CREATOR));
            byte[] productIndex = new byte[4];
            source.readByteArray(productIndex);
            byte[] deviceCapabilityIndex = new byte[2];
            source.readByteArray(deviceCapabilityIndex);
            long advertisingTimeout = source.readLong();
            long provisioningTimeout = source.readLong();
            int bleAdvertiseMode = source.readInt();
            int bleAdvertiseTxPower = source.readInt();
            Set<ProvisioningSessionOptionsBuilder.SecurityMode> securityModesSupported =
                    new HashSet<>(source.createTypedArrayList(ProvisioningSessionOptionsBuilder.SecurityMode.CREATOR));
            String clientName = source.readString();
            DeviceDetails deviceDetails = DeviceDetails.CREATOR.createFromParcel(source);

            return createNewOptions(
                    deviceName,
                    useAsPeripheralName,
                    supportedRadios,
                    productIndex,
                    deviceCapabilityIndex,
                    advertisingTimeout,
                    TimeUnit.MILLISECONDS,
                    provisioningTimeout,
                    TimeUnit.MILLISECONDS,
                    bleAdvertiseMode,
                    bleAdvertiseTxPower,
                    securityModesSupported,
                    deviceDetails,
                    clientName
            );
        }

        @Override
        public ProvisioningSessionOptions[] newArray(int size) {
            // A negative size is rejected with IllegalArgumentException rather than the
            // NegativeArraySizeException that array creation would raise.
            if (size < 0) {
                throw new IllegalArgumentException("size cannot be negative.");
            }
            return new ProvisioningSessionOptions[size];
        }

        private Set<ProvisioningSessionOptionsBuilder.SecurityMode> getSecurityModes(final byte securityModes) {
            // Only add modes that we support.
            Set<ProvisioningSessionOptionsBuilder.SecurityMode> securityModesSupported = new HashSet<>();

            if ((securityModes & ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE.getByteValue()) > 0) {
                securityModesSupported.add(ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE);
            }

            if ((securityModes & ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE.getByteValue()) > 0) {
                securityModesSupported.add(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE);
            }

            if ((securityModes & ProvisioningSessionOptionsBuilder.SecurityMode.JPAKE.getByteValue()) > 0) {
                securityModesSupported.add(ProvisioningSessionOptionsBuilder.SecurityMode.JPAKE);
            }

            return securityModesSupported;
        }
    };
}
