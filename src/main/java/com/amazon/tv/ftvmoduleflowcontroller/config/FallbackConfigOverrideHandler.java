package com.amazon.tv.ftvmoduleflowcontroller.config;

import android.content.SharedPreferences;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import lombok.NonNull;

/**
 * Holds the preferences that decide whether the fallback (offline) config is used.
 */
public class FallbackConfigOverrideHandler {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(FallbackConfigOverrideHandler.class);

    public final SharedPreferences mPrefs;

    public FallbackConfigOverrideHandler(@NonNull final SharedPreferences prefs) {
        mPrefs = prefs;
    }

    /*
     * Forget that we crashed, next time try cloud config if network is available
     */
    public void clearFallbackStatus() {
        Log.i(TAG, "Clearing fallback config overrides");
        // commit() blocks until both keys are written, so a crash right after still finds them
        // gone. Without useFallbackConfig, FlowConfigHandler reads false and tries the cloud.
        mPrefs
                .edit()
                .remove("crashCount")
                .remove("useFallbackConfig")
                .commit();  // synchronous write
    }
}
