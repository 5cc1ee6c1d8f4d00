package com.amazon.tv.oobe.provisioning;

import java.util.concurrent.TimeUnit;

/**
 * Timeouts of a provisioning session, in milliseconds.
 */
public final class FfsConstants {
    /** ZTS: how long to wait for a provisioner to be discovered before interaction may stop it. */
    public static final long SHORT_DISCOVERY_TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    /** How long a connected provisioner has to finish provisioning. */
    public static final long PROVISIONING_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(3);

    private FfsConstants() {
    }
}
