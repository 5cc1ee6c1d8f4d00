package com.amazon.tv.sysappsutilslib;

public final class Utils {

    public static final String TAG = Utils.getSafeTag(Utils.class.getSimpleName());
    public static boolean mIsRseFeatureChecked = false;
    public static boolean mHasRseSystemFeature;

    /**
     * Static helpers only; creating an instance always throws.
     */
    public Utils() {
        throw new AssertionError();
    }

    /**
     * Utility for setting Log tag.
     *
     * @param tag log tag .
     * @return tag safe for logging statements
     */
    public static String getSafeTag(final String tag) {
        // Android log tags were long limited to 23 characters, so a 30-character name keeps its
        // first 23. A null tag throws.
        if (tag.length() > 23) {
            return tag.substring(0, 23);
        }
        return tag.toString();
    }
}
