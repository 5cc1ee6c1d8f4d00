// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Shared constants.
package com.amazon.tv.sysappsinternal;

public final class Constants {
    /** One gigabyte (2^30 bytes). */
    public static final long GB_IN_BYTES = 1024L * 1024L * 1024L;

    private Constants() {
    }
}
