package com.amazon.tv.util;

import android.content.Context;

public abstract class FreeTimeUtil {

    public static FreeTimeUtil sInstance;

    public static class FreeTimeUtilImpl extends FreeTimeUtil {
        public final Context mContext;

        public FreeTimeUtilImpl(Context context) {
            // Keeps the application context, so the instance never holds a shorter-lived context.
            mContext = context.getApplicationContext();
        }
    }
}
