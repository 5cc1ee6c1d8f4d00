/*
 * Reads and writes per-user secure Android settings through Settings.Secure, always with the
 * ContentResolver supplied at construction. Every method passes its arguments straight to the
 * platform and returns its result; the getters carry @JSMethod and the put methods do not.
 */
package com.amazon.tv.oobe.helpers.wrappers;

import android.content.ContentResolver;
import android.provider.Settings;

import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.util.Utils;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class SecureSettingsWrapper
{
    public static final String TAG = Utils.getSafeTag(SecureSettingsWrapper.class);
    public final ContentResolver mContentResolver;

    public SecureSettingsWrapper(ContentResolver contentResolver) {
        mContentResolver = contentResolver;
    }

    @JSMethod
    public int getInt(String key, int defaultValue) {
        // Falls back to defaultValue when the key is missing or its value is not a valid int.
        return Settings.Secure.getInt(mContentResolver, key, defaultValue);
    }

    @JSMethod
    public String getString(String key) {
        // Returns null for a missing key; no default is applied.
        return Settings.Secure.getString(mContentResolver, key);
    }

    public boolean putString(String key, String value) {
        // Writing Settings.Secure requires WRITE_SECURE_SETTINGS; callers without it get a
        // SecurityException.
        return Settings.Secure.putString(mContentResolver, key, value);
    }

    public boolean putInt(String key, int value) {
        return Settings.Secure.putInt(mContentResolver, key, value);
    }

    public boolean putLong(String key, long value) {
        return Settings.Secure.putLong(mContentResolver, key, value);
    }

    @JSMethod
    public long getLong(String key, long defaultValue) {
        return Settings.Secure.getLong(mContentResolver, key, defaultValue);
    }

    @JSMethod
    public float getFloat(String key, float defaultValue) {
        // Values are stored as text, so a key written by putString with non-numeric text also
        // yields defaultValue here.
        return Settings.Secure.getFloat(mContentResolver, key, defaultValue);
    }

    public boolean putFloat(String key, float value) {
        return Settings.Secure.putFloat(mContentResolver, key, value);
    }
}
