package com.amazon.tv.ocs.client.helper;

import android.content.SharedPreferences;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

/**
 * Cache to store OCS Data.
 */
public class OCSCache {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag1(OCSCache.class);

    /**
     * OCSFetcher reads and writes its entries through this field directly, keyed by request JSON.
     */
    public final SharedPreferences mPreferences;

    /**
     * Constructor.
     *
     * @param preferences Shared preferences used to store this data.
     */
    public OCSCache(final SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Clear the cache.
     */
    public void clear() {
        Log.i(TAG, "Clearing OCS Cache");

        // Removes every key in these preferences, not only OCS entries; apply() persists
        // asynchronously.
        mPreferences.edit().clear().apply();
    }

}
