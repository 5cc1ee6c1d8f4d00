/*
 * Stands in as the profile manager when no real one is built, logging once at construction and
 * otherwise doing nothing.
 */
package com.amazon.tv.oobe.profiles;

import android.util.Log;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.tv.oobe.util.Utils;

public final class NoOpProfileManager implements IProfileManager {
    public static final String TAG = Utils.getSafeTag(NoOpProfileManager.class);

    public NoOpProfileManager() {
        Log.i(TAG, "Initializing NoOpProfileManager");
    }

    @Override
    public AmazonProfileManager getAmazonProfileManager() {
        // Always null, so callers must check before using the result.
        return null;
    }
}
