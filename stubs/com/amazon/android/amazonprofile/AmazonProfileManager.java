// Stand-in for the device platform's multi-profile manager (not available off-device). This host
// has one user and no profiles; the project only obtains the manager.
package com.amazon.android.amazonprofile;

import android.content.Context;

public class AmazonProfileManager {
    private static AmazonProfileManager sInstance;

    private final Context mContext;

    private AmazonProfileManager(Context context) {
        mContext = context;
    }

    public static synchronized AmazonProfileManager getAmazonProfileManager(Context context) {
        if (sInstance == null) {
            sInstance = new AmazonProfileManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }
}
