package com.amazon.venezia.oobe.util;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.annotations.JSModule;

/**
 * Device checks for the app store's part of setup, available to the flow's skip conditions.
 */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class OOBEDeviceCheckUtils {

    private static OOBEDeviceCheckUtils sInstance;

    public static synchronized OOBEDeviceCheckUtils get() {
        if (sInstance == null) {
            sInstance = new OOBEDeviceCheckUtils();
        }
        return sInstance;
    }

    /**
     * The app store's setup pages run on devices with an app store of their own: not on
     * rear-seat screens, and only with a registered account.
     */
    public boolean isAppstoreOOBESupported() {
        return !DeviceInfo.getInstance().isRSEDevice()
                && OOBEApplication.getInstance().getMapAccountManager().getAccount() != null;
    }
}
