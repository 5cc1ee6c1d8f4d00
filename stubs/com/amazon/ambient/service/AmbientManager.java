// Stand-in for the device platform's ambient-display service (not available off-device). Whether
// ambient mode is supported is Settings.Global "ambient_supported" (1 = yes; default 0).
package com.amazon.ambient.service;

import android.content.Context;
import android.provider.Settings;

public class AmbientManager {
    public static final String KEY_AMBIENT_SUPPORTED = "ambient_supported";

    private final Context mContext;

    private AmbientManager(Context context) {
        mContext = context;
    }

    public static AmbientManager getAmbientManager(Context context) {
        return new AmbientManager(context);
    }

    public boolean isAmbientSupported() {
        return Settings.Global.getInt(mContext.getContentResolver(), KEY_AMBIENT_SUPPORTED, 0) == 1;
    }
}
