package com.amazon.tv.oobe.helpers.primitives;

import android.content.SharedPreferences;

import com.amazon.tv.oobe.annotations.JSModule;

/**
 * Helper class to determine what OOBE mode the user has selected.
 */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class OOBEModeSelectionHelper {

    public SharedPreferences mSharedPreferences;

    public OOBEModeSelectionHelper(final SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
    }

    /**
     * Return the mode selected by the user.
     *
     * @return The integer id of the chosen mode.
     */
    public int getOobeModeSelection() {
        // Returns 0 when no mode has been stored, so none of the mode checks below match before a
        // selection is saved.
        return mSharedPreferences.getInt("oobe_mode_key", 0);
    }

    /**
     * Returns TRUE if device is in Home Mode.
     */
    public boolean isDeviceInHomeMode() {
        return getOobeModeSelection() == 1;
    }

    /**
     * Returns TRUE if device is in Store Mode.
     */
    public boolean isDeviceInStoreMode() {
        return getOobeModeSelection() == 2;
    }

    /**
     * Returns TRUE if device is in Store Mode version 2.
     */
    public boolean isDeviceInStoreModeV2() {
        return getOobeModeSelection() == 3;
    }

}
