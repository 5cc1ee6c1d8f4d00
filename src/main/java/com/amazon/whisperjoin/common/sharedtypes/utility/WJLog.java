/*
 * Sends WhisperJoin log lines to Android's Log. Debug lines are gated by a process-wide flag that
 * setDebug changes, while info, warning and error lines are always written.
 */
package com.amazon.whisperjoin.common.sharedtypes.utility;

import android.util.Log;

/**
 * Logging front for the WhisperJoin libraries. Debug lines are written only after setDebug(true).
 */
public final class WJLog {
    /**
     * volatile so a setDebug call on one thread is seen by d() on other threads without locking.
     */
    public static volatile boolean sDebug = false;

    private WJLog() {
    }

    public static void setDebug(final boolean debug) {
        sDebug = debug;
    }

    public static void d(final String tag, final String msg) {
        // Checked on every call, so a change takes effect from the next line. The message string
        // is still built by the caller even when the line is dropped.
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        Log.i(tag, msg);
    }

    public static void w(final String tag, final String msg) {
        Log.w(tag, msg);
    }

    public static void w(final String tag, final String msg, final Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(final String tag, final String msg) {
        Log.e(tag, msg);
    }

    public static void e(final String tag, final String msg, final Throwable t) {
        Log.e(tag, msg, t);
    }
}
