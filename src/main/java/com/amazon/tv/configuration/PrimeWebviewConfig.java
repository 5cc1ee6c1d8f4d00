package com.amazon.tv.configuration;

import android.content.Context;
import android.util.Log;

import com.amazon.tv.util.Utils;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arcus remote configuration deciding whether the prime signup uses a webview.
 */
public final class PrimeWebviewConfig {

    public static final String TAG = Utils.safeTag(PrimeWebviewConfig.class.getSimpleName());

    /**
     * Returns the cached PRIME_WEBVIEW config. On first use it reads the config from the manager
     * and caches it. Throws IllegalStateException if initialize has not run and nothing is cached.
     */
    public static JSONObject getRemoteConfiguration() {
        ArcusConfigFeatureMap config = ArcusConfigFeatureMap.PRIME_WEBVIEW;
        JSONObject jsonObject;
        if (ArcusConfigurationManager.mCachedConfigMap.containsKey(config.mConfigId)) {
            jsonObject = ArcusConfigurationManager.mCachedConfigMap.get(config.mConfigId);
            // Covers the entry being removed between containsKey and get.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
        } else {
            RemoteConfigurationManager manager = RemoteConfigurationManager.getInstance(config.mConfigId);
            if (manager == null) {
                throw new IllegalStateException("Initialize not called before attempting to fetch configuration");
            }
            jsonObject = manager.openConfiguration().getAsJsonObject();
            ArcusConfigurationManager.mCachedConfigMap.put(config.mConfigId, jsonObject);
        }
        return jsonObject;
    }

    /**
     * Returns whether Arcus server sent the flag to use the webview for prime signup.
     * Default value will be set to true,
     *
     * @return whether Arcus server sent the flag to use the webview for prime signup.
     */
    public static boolean getUseWebviewForPrimeSignup() {
        // The result stays true when the config, the PrimeWebViewConfiguration object or the flag
        // itself is missing.
        boolean useWebview = true;
        try {
            JSONObject remoteConfiguration = getRemoteConfiguration();
            // getJSONObject throws JSONException when PrimeWebViewConfiguration is absent.
            // optBoolean defaults to true when only the flag is absent.
            useWebview = remoteConfiguration.getJSONObject("PrimeWebViewConfiguration").optBoolean("UseWebviewForPrimeSignup", true);
        } catch (JSONException e) {
            Log.e(TAG, "UseWebviewForPrimeSignup not found in remote configuration. Defaulting to true ");
        } catch (IllegalStateException e) {
            Log.e(TAG, "Exception while getting remote configuration. Defaulting to true", e);
        }

        return useWebview;
    }

    /**
     * Initializes the Arcus remote configuration for prime webview and syncs it with the Arcus
     * server if the stored expiry time has passed.
     *
     * @param context - needs context to build shared preferences and to access local configuration files
     */
    public static void initialize(Context context) {

        ArcusConfigFeatureMap config = ArcusConfigFeatureMap.PRIME_WEBVIEW;

        // The asset is read at most once per process. Later initialize calls reuse the stored
        // default.
        if (!ArcusConfigurationManager.mDefaultCacheConfigMap.containsKey(config.mConfigId)) {
            // Load the default configuration from the assets folder
            JSONObject assetConfiguration;
            try (InputStream inputStream = context.getAssets().open(config.mLocalFileName)) {
                String configString = IOUtils.toString(inputStream);
                assetConfiguration = new JSONObject(configString);
            } catch (IOException | JSONException e) {
                Log.e(ArcusConfigurationManager.TAG, String.format("Error reading %s - returning an empty JSONObject.", config.mLocalFileName), e);
                // An unreadable or malformed asset leaves an empty default, so
                // getUseWebviewForPrimeSignup falls back to true.
                assetConfiguration = new JSONObject();
            }
            ArcusConfigurationManager.mDefaultCacheConfigMap.put(config.mConfigId, assetConfiguration);
        }

        JSONObject defaultConfiguration = ArcusConfigurationManager.mDefaultCacheConfigMap.get(config.mConfigId);
        if (defaultConfiguration == null) {
            defaultConfiguration = new JSONObject();
        }

        try {
            RemoteConfigurationManager remoteConfigurationManager =
                    RemoteConfigurationManager
                            .forAppId(context, config.mConfigId)
                            .withDefaultConfiguration(defaultConfiguration)
                            .createOrGet();
            Log.i(ArcusConfigurationManager.TAG, "RemoteConfiguration Initialized");
            Configuration remoteConfiguration = remoteConfigurationManager.openConfiguration();
            JSONObject jsonObject = remoteConfiguration.getAsJsonObject();
            // The cache is filled before syncing, so readers get a config while the sync is
            // pending.
            ArcusConfigurationManager.mCachedConfigMap.put(config.mConfigId, jsonObject);
            ArcusConfigurationManager.syncIfNeeded(context, config);
        } catch (Exception exception) {
            // Any exception, including the IllegalStateException from syncIfNeeded, replaces the
            // cached entry with the asset default.
            Log.wtf(ArcusConfigurationManager.TAG, "Unable to create remote configuration manager, falling back to default config", exception);
            ArcusConfigurationManager.mCachedConfigMap.put(config.mConfigId, defaultConfiguration);
        }
    }
}
