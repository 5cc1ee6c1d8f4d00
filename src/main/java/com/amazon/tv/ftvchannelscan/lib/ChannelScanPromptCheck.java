/*
 * Decides whether the device should offer the channel scan prompt by combining system-feature
 * checks, the platform API level and the country of purchase. The constructor caches the
 * PackageManager; isChannelScanPromptSupported queries it and delegates the country test to
 * isNotIndia, which also needs the device model info system service.
 */
package com.amazon.tv.ftvchannelscan.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;

/**
 * Detects whether the channel scan prompt should be shown during OOBE.
 */

public class ChannelScanPromptCheck {
    private static final String TAG = "ChannelScanPromptCheck";

    public final Context mContext;
    public final PackageManager pm ;

    public ChannelScanPromptCheck(final Context context) {

        this.mContext = context;
        this.pm = mContext.getPackageManager();
    }


    public boolean isChannelScanPromptSupported() {
        final boolean isCarDevice = pm.hasSystemFeature("com.amazon.hardware.automotive_rear_mode");
        // All four conditions must hold, and the API level must be at least P (28). The negated
        // automotive check comes first, so && stops there on such devices and nothing else is
        // queried.
        final boolean isSupportedCountry = !isCarDevice
                && pm.hasSystemFeature("com.amazon.hardware.tv_screen")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNotIndia();

        Log.d(TAG, "ChannelScan Supported at OOBE? " + isSupportedCountry);

        return isSupportedCountry;
    }

    /**
     * Detect the country of purchase by using DeviceModelInfoManager.
     *
     * @return true if the user bought the device outside India
     */
    private boolean isNotIndia() {
        if (!pm.hasSystemFeature("com.fireos.sdk.device_model_info")) {
            Log.e(TAG, "DeviceModelInfoManager is not presented on this device");
            // An absent feature here, or a null service below, counts as unsupported rather than
            // as outside India.
            return false;
        }
        DeviceModelInfoManager deviceModelInfoManager =
                (DeviceModelInfoManager) mContext.getSystemService("devicemodelinfo");

        if (deviceModelInfoManager == null) {
            return false;
        }
        return !"IN".equals(deviceModelInfoManager.getCountryOfPurchase());
    }
}
