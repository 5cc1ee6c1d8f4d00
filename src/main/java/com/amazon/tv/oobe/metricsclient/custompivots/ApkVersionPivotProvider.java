/*
 * Holds the context and the cached version string that OobeCustomPivots fills in and reads; it
 * computes nothing itself.
 */
package com.amazon.tv.oobe.metricsclient.custompivots;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

/**
 * It provides the PackageInfo Version for OOBE app
 */
public class ApkVersionPivotProvider implements IPivotProvider {

    public static final String TAG =
            BundleCompat$BundleCompatBaseImpl.getSafeTag2(ApkVersionPivotProvider.class);
    public final Context mContext;

    /**
     * Null means not yet resolved.
     */
    public String mOobeVersion = null;

    public ApkVersionPivotProvider(final Context context) {
        mContext = context;
    }

}
