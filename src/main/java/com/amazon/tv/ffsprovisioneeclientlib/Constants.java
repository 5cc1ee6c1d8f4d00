package com.amazon.tv.ffsprovisioneeclientlib;

import java.util.concurrent.TimeUnit;

/**
 * Class containing FFS client library constants.
 */
public final class Constants {

    /**
     * Beacon timeout in milliseconds for Unauthenticated beaconing.
     */
    public static final long UNAUTHENTICATED_BEACON_TIMEOUT_IN_MS =
            TimeUnit.MINUTES.toMillis(15);

    /**
     * Beacon timeout in milliseconds for Authenticated beaconing.
     */
    public static final long AUTHENTICATED_BEACON_TIMEOUT_IN_MS =
            TimeUnit.HOURS.toMillis(168);
}
