package com.amazon.tv.oobe.config.arcus.model;

/**
 * OemPrivacy oem config
 */
public final class OemPrivacy$OemConfig {
    /**
     * No equals or hashCode; OemPrivacy$Config compares these by identity.
     */
    public String packageName;
    public boolean isEnabled;
}
