/*
 * Reads and writes device-wide Android settings through Settings.Global, using the ContentResolver
 * given at construction for every call. Each method passes its arguments straight to the platform
 * and returns its result; only the getters carry @JSMethod, while the put methods do not.
 */
package com.amazon.tv.oobe.helpers.wrappers;

import android.content.ContentResolver;
import android.provider.Settings;

import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class GlobalSettingWrapper
{
    public final ContentResolver mContentResolver;

    public GlobalSettingWrapper(ContentResolver contentResolver)
    {
        mContentResolver = contentResolver;
    }

    @JSMethod
    public int getInt(String key, int defaultValue)
    {
        // Returns defaultValue when the key is absent or its stored text does not parse as an int.
        return Settings.Global.getInt(mContentResolver, key, defaultValue);
    }

    @JSMethod
    public String getString(String key)
    {
        // Yields null rather than a default when the key is absent.
        return Settings.Global.getString(mContentResolver, key);
    }

    public boolean putString(String key, String value)
    {
        // Writing Settings.Global needs the WRITE_SECURE_SETTINGS permission; without it the
        // platform throws SecurityException.
        return Settings.Global.putString(mContentResolver, key, value);
    }

    public boolean putInt(String key, int value)
    {
        return Settings.Global.putInt(mContentResolver, key, value);
    }

    public boolean putLong(String key, long value)
    {
        return Settings.Global.putLong(mContentResolver, key, value);
    }

    @JSMethod
    public long getLong(String key, long defaultValue)
    {
        return Settings.Global.getLong(mContentResolver, key, defaultValue);
    }

    @JSMethod
    public float getFloat(String key, float defaultValue)
    {
        return Settings.Global.getFloat(mContentResolver, key, defaultValue);
    }

    public boolean putFloat(String key, float value)
    {
        return Settings.Global.putFloat(mContentResolver, key, value);
    }
}
