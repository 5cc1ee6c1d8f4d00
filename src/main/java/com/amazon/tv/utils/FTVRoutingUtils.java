/*
 * Reports whether the routing app can be used: the platform must advertise the library's system
 * feature, and the routing package must be installed and enabled. The static entry point delegates
 * to one shared instance, created on first use through a holder class.
 */
package com.amazon.tv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

public class FTVRoutingUtils {

    private static final String FEATURE_NAME = "com.fireos.sdk.ftvkarmalibrary";
    private static final String ROUTING_APP = "com.amazon.tv.routing";
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.safeTag1(FTVRoutingUtils.class.getSimpleName());

    @Deprecated
    public static boolean isRoutingServiceEnabled(Context context) {
        return LazyHolder.INSTANCE.isKarmaEnabled(context);
    }

    public boolean isKarmaEnabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A missing feature and a missing package both give false. Flags 0 request only basic
        // application info.
        boolean hasFeature = packageManager.hasSystemFeature(FEATURE_NAME);
        boolean appEnabled = false;
        if (hasFeature) {
            try {
                int componentStatus = 0;
                ApplicationInfo componentSetting = packageManager.getApplicationInfo(ROUTING_APP, componentStatus);
                appEnabled = componentSetting.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Routing app not found.");
            }
        }
        return appEnabled;
    }

    /**
     * The JVM creates INSTANCE the first time LazyHolder is touched, and class initialisation
     * makes that one-time creation thread-safe.
     */
    public static class LazyHolder {
        public static final FTVRoutingUtils INSTANCE = new FTVRoutingUtils();
    }
}
