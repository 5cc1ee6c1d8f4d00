package com.amazon.tv.oobe.util;

import android.util.Log;

/**
 * Setup's logging: android.util.Log with tags cut to the length Log.isLoggable accepts. Debug
 * lines are written only when the tag is loggable at DEBUG.
 */
public final class OLog {

    private OLog() {
    }

    private static String tag(final String tag) {
        return com.amazon.tv.util.Utils.safeTag(tag);
    }

    public static boolean isLoggable(final String tag, final int level) {
        return Log.isLoggable(tag(tag), level);
    }

    public static void d(final String tag, final String msg) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag(tag), msg);
        }
    }

    public static void i(final String tag, final String msg) {
        Log.i(tag(tag), msg);
    }

    public static void e(final String tag, final String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(final String tag, final String msg, final Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    public static void wtf(final String tag, final String msg, final Throwable t) {
        Log.wtf(tag(tag), msg, t);
    }
}
