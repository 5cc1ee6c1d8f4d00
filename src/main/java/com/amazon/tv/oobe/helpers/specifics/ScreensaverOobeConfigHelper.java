package com.amazon.tv.oobe.helpers.specifics;

import android.util.Log;

import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.config.arcus.model.ScreensaverOobe;
import com.amazon.tv.oobe.util.Utils;

/**
 * Helper class to handle OOBE Screensaver config options.
 */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class ScreensaverOobeConfigHelper {

    public static final String TAG = Utils.getSafeTag(ScreensaverOobeConfigHelper.class);

    /**
     * Checks whether the country exists in the
     * country of residence list of the Screensaver OOBE config.
     *
     * @param cor used to query the devices supported country of residence list
     * @return true if the cor is in the list of country of residence for Screensaver OOBE as retrieved in {@link OOBECache}
     */
    public boolean isCORSupported(String cor) {
        // Until the config is in the cache, this and the other two checks return false, so
        // everything reads as unsupported.
        ScreensaverOobe.Config config = OOBECache.getInstance().getScreensaverOobeConfig();

        if (null == config) {
            Log.wtf(TAG, "Screensaver OOBE config is null in OOBE cache. This should not happen!");
            return false;
        }

        // Only an exact entry in the list matches. A null cor matches only if the list itself
        // holds null.
        return config.supportedCountryOfResidence.contains(cor);
    }

    /**
     * Checks whether the marketplace exists in the
     * marketplace list of the Screensaver OOBE config.
     *
     * @param marketplace used to query the devices supported marketplaces list
     * @return true if the marketplace is in the list of marketplaces for Screensaver OOBE as retrieved in {@link OOBECache}
     */

    public boolean isMarketPlaceSupported(String marketplace) {
        // A missing config means no marketplace is supported.
        ScreensaverOobe.Config config = OOBECache.getInstance().getScreensaverOobeConfig();

        if (null == config) {
            Log.wtf(TAG, "Screensaver OOBE config is null in OOBE cache. This should not happen!");
            return false;
        }

        return config.supportedMarketplaces.contains(marketplace);
    }

    /**
     * Checks whether the device model name exists in the
     * list of supported device models of the Screensaver OOBE config.
     * @param deviceModel used to query the devices model
     * @return true if the deviceModel is in the list of supported device models for Screensaver OOBE
     * as retrieved in {@link OOBECache}
     */
    public boolean isDeviceModelSupported(String deviceModel) {
        // A missing config means no device model is supported.
        ScreensaverOobe.Config config = OOBECache.getInstance().getScreensaverOobeConfig();

        if (null == config) {
            Log.wtf(TAG, "Screensaver OOBE config is null in OOBE cache. This should not happen!");
            return false;
        }

        return config.supportedDeviceModels.contains(deviceModel);
    }
}
