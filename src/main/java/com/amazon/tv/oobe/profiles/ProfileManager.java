/*
 * Wraps the platform AmazonProfileManager, looking it up once from the given context in the
 * constructor and returning that same instance on every later call.
 */
package com.amazon.tv.oobe.profiles;

import android.content.Context;
import android.util.Log;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.tv.oobe.util.Utils;

public final class ProfileManager implements IProfileManager {
    public static final String TAG = Utils.getSafeTag(ProfileManager.class);

    public final Context mContext;
    public final AmazonProfileManager amazonProfileManager;

    public ProfileManager(Context context) {
        Log.i(TAG, "Initializing ProfileManager");
        mContext = context;

        // Resolved eagerly so that the getter is a plain field read.
        amazonProfileManager = AmazonProfileManager.getAmazonProfileManager(mContext);
    }

    @Override
    public AmazonProfileManager getAmazonProfileManager() {
        return amazonProfileManager;
    }
}
