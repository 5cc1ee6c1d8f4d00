// Stand-in for the device's remotely managed settings (a long-valued setting with a default).
// Off the device no settings are pushed: the value is the Java system property
// "dcp.settings.<key>" when the host sets one, else the default.
package com.amazon.dcp.settings;

public class SettingLong {
    private final String mKey;
    private final long mDefault;

    public SettingLong(final String key, final Long defaultValue) {
        mKey = key;
        mDefault = defaultValue != null ? defaultValue : 0L;
    }

    public long getValue() {
        final String value = System.getProperty("dcp.settings." + mKey);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return mDefault;
            }
        }
        return mDefault;
    }
}
