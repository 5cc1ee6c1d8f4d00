/*
 * Reads and writes Android system settings through Settings.System with the ContentResolver passed
 * in at construction. Each method passes its arguments straight through and returns the platform
 * result; only the getters are marked @JSMethod.
 */
package com.amazon.tv.oobe.helpers.wrappers;

import android.content.ContentResolver;
import android.provider.Settings;

import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class SystemSettingWrapper
{
  public final ContentResolver mContentResolver;

  public SystemSettingWrapper(ContentResolver contentResolver)
  {
    mContentResolver = contentResolver;
  }

  @JSMethod
  public int getInt(String key, int defaultValue)
  {
    // Gives defaultValue when the key is absent or its text is not an int.
    return Settings.System.getInt(mContentResolver, key, defaultValue);
  }

  @JSMethod
  public String getString(String key)
  {
    // A missing key yields null, not a default.
    return Settings.System.getString(mContentResolver, key);
  }

  public boolean putString(String key, String value)
  {
    // Settings.System writes need the WRITE_SETTINGS permission, otherwise the platform throws
    // SecurityException.
    return Settings.System.putString(mContentResolver, key, value);
  }

  public boolean putInt(String key, int value)
  {
    return Settings.System.putInt(mContentResolver, key, value);
  }

  public boolean putLong(String key, long value)
  {
    return Settings.System.putLong(mContentResolver, key, value);
  }

  @JSMethod
  public long getLong(String key, long defaultValue)
  {
    return Settings.System.getLong(mContentResolver, key, defaultValue);
  }

  @JSMethod
  public float getFloat(String key, float defaultValue)
  {
    // Non-numeric stored text, as well as a missing key, returns defaultValue.
    return Settings.System.getFloat(mContentResolver, key, defaultValue);
  }

  public boolean putFloat(String key, float value)
  {
    return Settings.System.putFloat(mContentResolver, key, value);
  }
}
