package com.amazon.tv.util;

import android.content.SharedPreferences;

/**
 * This is a base class for an application setting backed by shared preferences.
 */
public abstract class SettingsBase {
    /**
     * The shared preferences to use.
     */
    public SharedPreferences mPrefs;

    /**
     * Reads an integer setting.
     *
     * @param key The key to use for the shared preference.
     * @param defaultValue The default value if the key has not yet been set.
     * @return The value of the property.
     */
    public int getInt(String key, int defaultValue) {
        // Reads the field once so the null check and the lock use the same object. If there are no
        // prefs yet, the default is returned.
        final SharedPreferences prefs = mPrefs;
        if (prefs == null) {
            return defaultValue;
        }
        synchronized (prefs) {
            return prefs.getInt(key, defaultValue);
        }
    }
}
