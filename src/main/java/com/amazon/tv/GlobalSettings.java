/*
 * Holds only the application context, so a passed Activity is not retained.
 */
package com.amazon.tv;

import android.content.Context;

public class GlobalSettings {
    public final Context mContext;

    public GlobalSettings(Context context) {
        mContext = context.getApplicationContext();
    }
}
