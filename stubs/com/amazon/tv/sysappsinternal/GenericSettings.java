// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Generic device settings, written to Android's Settings.
package com.amazon.tv.sysappsinternal;

import android.content.Context;
import android.provider.Settings;

public class GenericSettings {
    private final Context mContext;

    GenericSettings(Context context) {
        mContext = context;
    }

    /** Writes Settings.Secure "user_setup_complete"; false when the write fails. */
    public boolean setUserSetupComplete(int value) {
        return Settings.Secure.putInt(mContext.getContentResolver(), "user_setup_complete", value);
    }
}
