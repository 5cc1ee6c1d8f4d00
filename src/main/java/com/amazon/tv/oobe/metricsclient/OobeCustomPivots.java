/*
 * Collects custom pivot values for metrics, keyed by pivot name. The constructor registers one
 * provider under "ApkVersion", and providePivots walks the registered providers, resolving each
 * one's version string on first use and storing it on the provider so later calls reuse it. The
 * version is a fixed test string when the enableMetricHook system property is true, otherwise the
 * app's package version code.
 */
package com.amazon.tv.oobe.metricsclient;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazon.tv.oobe.metricsclient.custompivots.ApkVersionPivotProvider;
import com.amazon.tv.oobe.metricsclient.custompivots.IPivotProvider;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * All the custom pivots {@link IPivotProvider} objects
 */
public class OobeCustomPivots {

    /**
     * Keys become the pivot names in the map that providePivots returns.
     */
    public final Map<String, IPivotProvider> customPivotProviders = new HashMap<>();

    public OobeCustomPivots(final Context context) {
        customPivotProviders.put("ApkVersion", new ApkVersionPivotProvider(context));
    }

    /**
     * Provides custom pivots in the map
     *
     * @return Map containing all custom pivots with key as Pivot Name and Value as Pivot Value
     */
    public Map<String, String> providePivots() {
        final Map<String, String> pivotValues = new HashMap<>();

        for (final Map.Entry<String, IPivotProvider> pivots : customPivotProviders.entrySet()) {
            // Every registered provider must be an ApkVersionPivotProvider, since the loop casts
            // to it to reach the cached version.
            final ApkVersionPivotProvider provider = (ApkVersionPivotProvider) pivots.getValue();
            // The package version is resolved once and cached in the provider
            if (provider.mOobeVersion == null) {
                if (SystemPropertyUtil.getBooleanProperty("enableMetricHook", false)) {
                    provider.mOobeVersion = "TestHookPackageVersion";
                } else {
                    try {
                        final PackageInfo packageInfo = provider.mContext.getPackageManager()
                                .getPackageInfo(provider.mContext.getPackageName(), 0);
                        // API 28 and later expose the long version code; older releases only have
                        // the int versionCode field.
                        if (Build.VERSION.SDK_INT >= 28) {
                            provider.mOobeVersion = String.valueOf(packageInfo.getLongVersionCode());
                        } else {
                            provider.mOobeVersion = String.valueOf(packageInfo.versionCode);
                        }
                    } catch (final PackageManager.NameNotFoundException e) {
                        Log.e(ApkVersionPivotProvider.TAG,
                                "Failing fetching package info; Adding default package version");
                        // The fallback is cached too, so a failed lookup is not retried on later
                        // calls.
                        provider.mOobeVersion = "DefaultPackageVersion";
                    }
                }
            }
            pivotValues.put(pivots.getKey(), provider.mOobeVersion);
        }

        return pivotValues;
    }
}
