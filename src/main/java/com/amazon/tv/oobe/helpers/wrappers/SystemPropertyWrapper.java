package com.amazon.tv.oobe.helpers.wrappers;

import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class SystemPropertyWrapper
{
    /**
     * Get the string representation of the device property.
     *
     * @param key property key
     * @return value of the key
     */
    @JSMethod
    public String getStringProperty(String key) {
        return SystemPropertyUtil.getProperty(key);
    }

    /**
     * Get the string representation of the device property.
     *
     * @param key property key
     * @param defaultValue default value string, used if the property is not present.
     * @return value of the key
     */
    @JSMethod public String getStringPropertyWithDefault(String key, String defaultValue) {
        return SystemPropertyUtil.getProperty(key, defaultValue);
    }

    /**
     * Get the boolean representation of a device property.
     *
     * @param key property key
     * @param defaultValue default boolean value, used if the property is not present.
     * @return value of the key
     */
    @JSMethod public boolean getBooleanProperty(String key, boolean defaultValue) {
        return SystemPropertyUtil.getBooleanProperty(key, defaultValue);
    }

    /**
     * Get the int representation of a device property.
     *
     * @param key property key
     * @param defaultValue default int value, used if the property is not present.
     * @return value of the key
     */
    @JSMethod public int getIntProperty(String key, int defaultValue) {
        return SystemPropertyUtil.getIntProperty(key, defaultValue);
    }

    /**
     * Get the long representation of a device property.
     *
     * @param key property key
     * @param defaultValue default long value, used if the property is not present.
     * @return value of the key
     */
    @JSMethod public long getLongProperty(String key, long defaultValue) {
        return SystemPropertyUtil.getLongProperty(key, defaultValue);
    }

    /**
     * NOT A JS METHOD.
     *
     * Set the string representation of a device property.
     *
     * @param key property key
     * @param value value of the property.
     */
    public void setStringProperty(String key, String value) {
        SystemPropertyUtil.setProperty(key, value);
    }
}
