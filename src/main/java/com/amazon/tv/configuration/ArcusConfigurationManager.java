package com.amazon.tv.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.tv.util.Utils;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Arcus Configuration Manager is the entry point for retrieving Launcher cloud based configuration.
 * The remote configurations are kept per feature, and the configuration is only reloaded from
 * the cloud if the current TTL has expired.
 *
 * All Cloud configurations should live in the {@link ArcusConfigFeatureMap}.
 */
public class ArcusConfigurationManager {

    public static final String TAG = Utils.safeTag(ArcusConfigurationManager.class.getSimpleName());

    /**
     * Fallback TTL of 120 minutes. It is used when a synced config has no "TTL" field, and after a
     * failed or throttled sync.
     */
    public static final long MIN_CONFIGURATION_TTL_MINUTES = TimeUnit.HOURS.toMinutes(2);

    /**
     * Map to store in memory copy of the configuration file.
     */
    public static Map<String, JSONObject> mCachedConfigMap = new ConcurrentHashMap<>();

    /**
     * Map to store FAIL-SAFE configuration in memory, used when initializing the configuration.
     */
    public static Map<String, JSONObject> mDefaultCacheConfigMap = new HashMap<>();

    /**
     * Sync the configuration only if the current time is elapsed the current expiration time.
     * @param context
     */
    public static void syncIfNeeded(final Context context, final ArcusConfigFeatureMap feature) {
        // A missing expiry key reads as 0, so the first call for a feature always syncs.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long nextSyncTimeMillis = preferences.getLong(feature.mConfigExpiryKey, 0);
        // Syncs only once the stored expiry has passed. Every callback below pushes the expiry
        // forward, so repeated calls within the TTL do nothing.
        if (System.currentTimeMillis() > nextSyncTimeMillis) {
            Log.i(TAG, "Trying to sync remote configuration from Arcus");
            // A null manager means the feature's initialize has not created it, and the call ends
            // in IllegalStateException.
            RemoteConfigurationManager manager = RemoteConfigurationManager.getInstance(feature.mConfigId);
            if (manager == null) {
                throw new IllegalStateException("Initialize not called before attempting to sync configuration");
            }
            // Adds the Launcher version attribute to the manager before the sync request is made.
            new LauncherClientDecorator(context).decorate(manager);
            manager.sync(
                    new ConfigurationSyncCallback() {
                        @Override
                        public void onConfigurationModified(Configuration configuration) {
                            JSONObject configJson = configuration.getAsJsonObject();

                            // Write in memory
                            Log.i(TAG, "Sync remote configuration from Arcus returned as modified. Setting configuration expiry time");
                            // Only this callback replaces the cached config. The unmodified,
                            // failure and throttle paths keep whatever is already cached.
                            mCachedConfigMap.put(feature.mConfigId, configJson);
                            if (Utils.isSafeLoggable(TAG, Log.DEBUG)){
                                Log.d(TAG, String.format("current Arcus config: %s", configJson.optString("config", "")));
                            }

                            // Update the expiry time
                            long currentTimeMillis = System.currentTimeMillis();
                            // TTL is read in minutes. "TTL": 30 schedules the next sync 1,800,000
                            // ms from now, and a missing TTL gives 7,200,000 ms.
                            long expiryAdded = TimeUnit.MINUTES.toMillis(configJson.optLong("TTL", MIN_CONFIGURATION_TTL_MINUTES));
                            // Expiry is stored per feature under mConfigExpiryKey, so each feature
                            // syncs on its own schedule.
                            preferences.edit().putLong(feature.mConfigExpiryKey, currentTimeMillis + expiryAdded).apply();
                        }

                        @Override
                        public void onConfigurationUnmodified(Configuration configuration) {
                            JSONObject configJson = configuration.getAsJsonObject();
                            Log.i(TAG, "Sync remote configuration from Arcus returned as unmodified. Setting configuration expiry time");
                            if (Utils.isSafeLoggable(TAG, Log.DEBUG)){
                                Log.d(TAG, String.format("current Arcus config: %s", configJson.optString("config", "")));
                            }
                            // Update the expiry time
                            long currentTimeMillis = System.currentTimeMillis();
                            long expiryAdded = TimeUnit.MINUTES.toMillis(configJson.optLong("TTL", MIN_CONFIGURATION_TTL_MINUTES));
                            preferences.edit().putLong(feature.mConfigExpiryKey, currentTimeMillis + expiryAdded).apply();
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            Log.w(TAG, "Sync remote configuration from Arcus returned as failure. Setting configuration expiry time based on Min TTL");
                            // Create new expiry time based on min TTL
                            long currentTimeMillis = System.currentTimeMillis();
                            // A failed sync waits the minimum TTL before the next attempt, instead
                            // of retrying on every call.
                            preferences.edit().putLong(feature.mConfigExpiryKey, currentTimeMillis + TimeUnit.MINUTES.toMillis(MIN_CONFIGURATION_TTL_MINUTES)).apply();
                        }

                        @Override
                        public void onThrottle(long remainingMilliseconds) {
                            Log.w(TAG, "Remote configuration was Throttled by Arcus. Setting configuration expiry time based on previous TTL");
                            // Create new expiry time based on min TTL
                            long currentTimeMillis = System.currentTimeMillis();
                            // Throttling is handled the same way as a failure.
                            // remainingMilliseconds is not used, and the next attempt waits the
                            // minimum TTL.
                            preferences.edit().putLong(feature.mConfigExpiryKey, currentTimeMillis + TimeUnit.MINUTES.toMillis(MIN_CONFIGURATION_TTL_MINUTES)).apply();
                        }
                    }
            );
        }
    }
}
