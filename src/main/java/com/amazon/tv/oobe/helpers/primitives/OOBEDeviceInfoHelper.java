package com.amazon.tv.oobe.helpers.primitives;

import amazon.os.Build;

import android.content.Context;
import android.util.Log;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;
import com.amazon.tv.oobe.util.Utils;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class OOBEDeviceInfoHelper {

    public static final String TAG = Utils.getSafeTag(OOBEDeviceInfoHelper.class);

    /**
     * These names are passed to hasSystemFeature. isUgsSupported uses the same UGS string as a
     * literal, so keep the two in step.
     */
    public static final String FEATURE_DFU_ENABLED = "com.amazon.oobe.dfu.enabled";
    public static final String FEATURE_UGS_ENABLED = "com.amazon.ugs.enabled";

    public final Context mContext;
    public final SystemCapabilityWrapper mSystemCapabilityWrapper;
    public final DeviceInfo mDeviceInfo;

    public OOBEDeviceInfoHelper(final Context context, final SystemCapabilityWrapper systemCapabilityWrapper, final DeviceInfo deviceInfo) {
        mContext = context;
        mSystemCapabilityWrapper = systemCapabilityWrapper;
        mDeviceInfo = deviceInfo;
    }

    /**
     * Returns true if connected frozen mode is unsupported or the device is an RSE device.
     *
     * @return boolean
     */
    public boolean isConnectedFrozenModeUnsupported() {
        return mDeviceInfo.isConnectedFrozenModeUnSupported(mContext) || mDeviceInfo.isRSEDevice();
    }

    public boolean isSmartTV() {
        // Sound bars that also report as smart TVs are excluded.
        return mDeviceInfo.isSmartTV() && !mDeviceInfo.isSoundBar();
    }

    /**
     * RSE devices cannot have non-member mode set up
     */
    public boolean isNonMemberModeSupported() {
        return mDeviceInfo.isNonMemberModeSupported() && !mDeviceInfo.isRSEDevice();
    }

    /**
     * Method to check if device is smart tv and not margo
     */
    public boolean isMultipleLocaleSmartTv() {
        // This inherits the sound bar exclusion from isSmartTV.
        return isSmartTV() && mDeviceInfo.getDeviceType() != DeviceInfo.DeviceType.MARGO;
    }

    /**
     * Get the country code specifying the country of purchase of the device.
     * Returns "US" by default, if the capability is not available or if the DeviceModelInfoManager
     * returns a null value.
     *
     * @return country code of purchase of the device
     */
    public String getCountryOfPurchase() {
        // This default is returned when the device model info feature is absent or the manager
        // gives null.
        String country = "US";

        if (mSystemCapabilityWrapper.hasSystemFeature("com.fireos.sdk.device_model_info")) {
            // Reached only when the device declares the device model info feature, and the cast
            // expects the service to be present then.
            Object dmiObject = mContext.getSystemService("devicemodelinfo");
            country = ((DeviceModelInfoManager) dmiObject).getCountryOfPurchase();

            // A null value is logged and replaced, so this method never returns null.
            if (country == null) {
                Log.i(TAG, "Country of Purchase is null");

                country = "US";
            }

            Log.i(TAG, "Country of Purchase: " + country);
        }

        return country;
    }

    /**
     * This is a wrapper method to fetch supportsInternationalization from LauncherLibrarySettings.
     *
     * @return boolean
     */
    public boolean supportsInternationalization() {
        return LauncherLibrarySettings.sInstance.supportsInternationalization();
    }

    /**
     * Gets whether DeviceModelInfoManager.isCountryPickerEnabled() is true
     * @return isCountryPickerEnabled value
     */
    public boolean isCountryPickerEnabled() {
        boolean isCountryPickerEnabled = false;
        // Both the feature check and its version-6 check must pass before the manager is asked.
        // Otherwise the result stays false.
        if (mSystemCapabilityWrapper.hasSystemFeature("com.fireos.sdk.device_model_info")
                && mSystemCapabilityWrapper.hasSystemFeatureWithVersion(
                        "com.fireos.sdk.device_model_info",
                        6)) {
            DeviceModelInfoManager deviceModelInfoManager = (DeviceModelInfoManager)
                    mContext.getSystemService("devicemodelinfo");
            // A runtime error from the manager leaves the result false instead of propagating.
            try {
                isCountryPickerEnabled = deviceModelInfoManager.isCountryPickerEnabled();
            } catch (RuntimeException re) {
                Log.wtf(TAG, "Unable to get country picker enable state");
            }
            Log.i(TAG, "Country Picker enabled = " + isCountryPickerEnabled);
        } else {
            Log.i(TAG, "Unable to get country picker enable state");
        }

        return isCountryPickerEnabled;
    }

    /**
     * Returns true if FFS is supported for this device.
     *
     * @return <code>true</code> if it is supported, <code>false</code> otherwise.
     */
    public boolean isFfsSupported() {
        // Requires both the FFS feature flag and the device's FFS metadata.
        return mSystemCapabilityWrapper.hasSystemFeature("com.amazon.ffs.enabled") &&
                com.amazon.tv.ffsprovisioneeclientlib.Utils.isDeviceFFSMetadataPresent(mDeviceInfo);
    }

    /**
     * Returns true if UGS is supported. This also requires the device FFS metadata to be present.
     *
     * @return <code>true</code> if UGS is supported, <code>false</code> otherwise.
     */
    public boolean isUgsSupported() {
        return mSystemCapabilityWrapper.hasSystemFeature("com.amazon.ugs.enabled") &&
                com.amazon.tv.ffsprovisioneeclientlib.Utils.isDeviceFFSMetadataPresent(mDeviceInfo);
    }

    /**
     * Returns true if remote dfu is supported on this device.
     *
     * @return <code>true</code> if remote dfu is supported, <code>false</code> otherwise.
     */
    public boolean isRemoteDfuEnabled() {
        // Only the feature flag is checked here, with no metadata requirement, unlike FFS and UGS.
        return mSystemCapabilityWrapper.hasSystemFeature(FEATURE_DFU_ENABLED);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }
}
