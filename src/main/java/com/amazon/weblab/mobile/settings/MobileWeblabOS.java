package com.amazon.weblab.mobile.settings;

/**
 * The operating system family a client reports to the service (query parameter "os").
 */
public enum MobileWeblabOS {
    ANDROID("ANDROID"),
    FIRE_OS("FIRE_OS");

    public final String value;

    MobileWeblabOS(final String value) {
        this.value = value;
    }
}
