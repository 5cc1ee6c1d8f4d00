package com.amazon.tv.ftvmoduleflowcontroller.utils;

import android.util.Log;

/**
 * Logging wrapper that only lets INFO and higher levels through.
 * When an info log is skipped, a note about the skipped log is written instead.
 */
public final class ALog {

    /**
     * Logs an error together with its throwable.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param throwable An exception to log.
     */
    public static void e(final String tag, final String msg,
                         final Throwable throwable) {
        // ERROR is above the INFO floor, so output depends only on the level configured for the
        // tag.
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * DEBUG is below the INFO floor in isLoggable, so this never writes, whatever the tag is set
     * to.
     */
    public static void d(final String tag, final String msg) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        final int logLevel = Log.INFO;
        if (isLoggable(tag, logLevel)) {
            Log.i(tag, msg);
        } else {
            Log.i(tag, "Skipping log due to following reason logLevel set is :" + logLevel
                    + "current loglevle is: " + Log.INFO);
        }
    }

    /**
     * ASSERT passes the INFO floor, so output still depends on the level configured for the tag.
     */
    public static void wtf(final String tag, final String msg) {
        if (isLoggable(tag, Log.ASSERT)) {
            Log.wtf(tag, msg);
        }
    }

    /**
     * Makes sure levels below info are never written.
     *
     * @param tag
     * @param logLevel
     * @return true if the passed in logLevel is >= info level and the tag is loggable at it,
     * else false
     */
    public static boolean isLoggable(final String tag, final int logLevel) {
        // The INFO floor is checked before asking the platform, so lower levels are rejected even
        // for tags set to VERBOSE.
        return logLevel >= Log.INFO && Log.isLoggable(tag, logLevel);
    }
}
