// Stand-in for the sign-in service (MAP) initialiser. The stand-in needs no set-up beyond opening
// its kept state; initialize() records that it ran.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public final class MAPInit {
    private static MAPInit sInstance;

    private final Context mContext;
    private boolean mInitialized;

    private MAPInit(final Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MAPInit getInstance(final Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new MAPInit(context);
        }
        return sInstance;
    }

    public synchronized void initialize() {
        if (!mInitialized) {
            MapStore.get(mContext);
            mInitialized = true;
        }
    }
}
