package com.amazon.tv.ffsprovisioneeclientlib;

import android.util.Log;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.DeviceMetadata;

import java.nio.charset.Charset;

import lombok.NonNull;

/**
 * Class containing utility methods.
 */
public final class Utils {
    // FFS Client logTag
    public static final String TAG = getSafeTag(Utils.class.getSimpleName());

    public Utils() {
        // Always throws, so this class is never instantiated and holds only static helpers.
        throw new AssertionError();
    }

    /**
     * Method to check FFS metadata is present or not for the device.
     *
     * @param deviceInfo the device info metadata. This is required to check the device type metadata.
     * @return boolean is onboarded or not.
     */
    public static boolean isDeviceFFSMetadataPresent(@NonNull final DeviceInfo deviceInfo) {

        if (deviceInfo == null) {
            throw new NullPointerException("deviceInfo");
        }

        // Matched against each DeviceMetadata dtid by exact, case-sensitive equality.
        final String dtId = deviceInfo.getEncryptedDeviceTypeId();

        // Check if FFS metadata is available for the device.
        for (final DeviceMetadata deviceMetadata : DeviceMetadata.values()) {

            if (deviceMetadata.dtid.equals(dtId)) {

                return true;
            }
        }

        Log.e(TAG, "FFS Metadata not on-boarded for the device");

        return false;
    }

    /**
     * Method to provide the device product index.
     *
     * @param deviceInfo Device info metadata. This is required to fetch the device type metadata.
     * @return product index for the device.
     */
    @NonNull
    public static byte[] getProductIndex(@NonNull final DeviceInfo deviceInfo) {

        if (deviceInfo == null) {
            throw new NullPointerException("deviceInfo");
        }

        final String dtId = deviceInfo.getEncryptedDeviceTypeId();

        for (final DeviceMetadata deviceMetadata : DeviceMetadata.values()) {

            if (deviceMetadata.dtid.equals(dtId)) {

                // The product name is encoded with the platform default charset, so the bytes for
                // non-ASCII names depend on that charset.
                return deviceMetadata.productName.getBytes(Charset.defaultCharset());
            }
        }

        Log.w(TAG, "getProductIndex: Unsupported device type");

        // Unsupported device types get an empty array, never null.
        return "".getBytes(Charset.defaultCharset());
    }

    /**
     * Method to provide the safe tag.
     *
     * @param tagName the string tag name
     * @return safe tag name
     */
    public static String getSafeTag(@NonNull final String tagName) {

        if (tagName == null) {
            throw new NullPointerException("tagName");
        }

        // Max tag length supported by clients is 23
        String safeTag = String.format("%s-%s", "FFSC", tagName);

        // Tags get the "FFSC-" prefix and are then cut to 23 chars. For example,
        // "FFSC-ProvisioningController" (27 chars) becomes "FFSC-ProvisioningContro".
        if (safeTag.length() > 23) {

            return safeTag.substring(0, 23);
        }

        return safeTag;
    }
}
