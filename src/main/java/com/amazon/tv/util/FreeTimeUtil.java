package com.amazon.tv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public abstract class FreeTimeUtil {

    public static FreeTimeUtil sInstance;

    /**
     * Secure setting that holds the child-profile (FreeTime) safe-mode state.
     */
    private static final String SAFEMODE_STATE = "SAFEMODE_STATE";

    private static String getSafeModeState(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), SAFEMODE_STATE);
    }

    /**
     * True while a child profile (FreeTime) session holds the device.
     */
    public static boolean isInFreeTime(Context context) {
        return "SAFEMODE".equalsIgnoreCase(getSafeModeState(context));
    }

    /**
     * True when the device restarted into a child profile session that has not taken over yet.
     */
    public static boolean isFreeTimeRebooted(Context context) {
        return "SAFEMODE_REBOOT".equalsIgnoreCase(getSafeModeState(context));
    }

    /**
     * Hands the screen to the child profile's home. Returns false when no home activity can
     * take it.
     */
    public static boolean sendOnChildProfileAndWait(Activity activity) {
        final Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (home.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(home);
        return true;
    }

    public static class FreeTimeUtilImpl extends FreeTimeUtil {
        public final Context mContext;

        public FreeTimeUtilImpl(Context context) {
            // Keeps the application context, so the instance never holds a shorter-lived context.
            mContext = context.getApplicationContext();
        }
    }
}
