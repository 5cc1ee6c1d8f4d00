/*
 * Returns nanoTime readings, which are meaningful only as differences between two calls, not as a
 * time of day.
 */
package com.amazon.whisperjoin.common.sharedtypes.utility;

/**
 * Monotonic time source.
 */
public final class SystemTime {
    private SystemTime() {
    }

    public static long nowNano() {
        return System.nanoTime();
    }
}
