/*
 * Wraps android.util.Log so that info, error and assert messages are written only when
 * Log.isLoggable allows their tag and level.
 */
package com.amazon.tv.sysappsutilslib;

import android.util.Log;

public final class ALog {

    /**
     * Levels below DEBUG, such as VERBOSE, are always refused without asking the platform.
     */
    public static boolean isLoggable(String tag, int level) {
        if(level < Log.DEBUG)
            return false;

        return Log.isLoggable(tag, level);
    }

    public static void i(String tag, String message) {
        if(!isLoggable(tag, Log.INFO))
            return;

        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        if(!isLoggable(tag, Log.ERROR))
            return;

        Log.e(tag, message);
    }

    public static void wtf(String tag, String message) {
        if(!isLoggable(tag, Log.ASSERT))
            return;

        Log.wtf(tag, message);
    }
}
