package com.amazon.tv.oobe.config.arcus.model;

/**
 * Easy upgrade client config
 */
public final class EasyUpgrade$ClientConfig {
    /**
     * No equals or hashCode, so instances compare by identity only.
     */
    public String packageName;
    public boolean isCritical;
}
