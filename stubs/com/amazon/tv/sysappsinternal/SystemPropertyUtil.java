// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Reads and writes Android system properties.
package com.amazon.tv.sysappsinternal;

import android.os.SystemProperties;

public final class SystemPropertyUtil {
    private SystemPropertyUtil() {
    }

    /** The property, or null when it is unset or empty. */
    public static String getProperty(String key) {
        return getProperty(key, null);
    }

    public static String getProperty(String key, String defaultValue) {
        final String value = SystemProperties.get(key);
        return (value == null || value.isEmpty()) ? defaultValue : value;
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        return SystemProperties.getBoolean(key, defaultValue);
    }

    public static int getIntProperty(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }

    public static long getLongProperty(String key, long defaultValue) {
        return SystemProperties.getLong(key, defaultValue);
    }

    public static void setProperty(String key, String value) {
        SystemProperties.set(key, value);
    }
}
