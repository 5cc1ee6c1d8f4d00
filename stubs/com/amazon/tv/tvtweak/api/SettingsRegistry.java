// Stand-in for the TV picture-settings service's setting names.
package com.amazon.tv.tvtweak.api;

public final class SettingsRegistry {
    /** Picture mode; values are PictureModeEnum names. */
    public static final String PQ_MODE = "PQ_MODE";
    /** Path of the vendor's demo video file. */
    public static final String VENDOR_DEMO_VIDEO_FILE = "VENDOR_DEMO_VIDEO_FILE";

    private SettingsRegistry() {
    }
}
