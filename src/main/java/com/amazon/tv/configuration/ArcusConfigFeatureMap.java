package com.amazon.tv.configuration;

/**
 * Enum representing the Arcus Application Configuration arns for Launcher.
 * Also gives additional information needed for retrieving feature config from Arcus: the
 * name of the local asset file holding the default config, and the key for the expiry time
 * of the config. This helps determine when to call back out for a config update.
 *
 * Each Feature should have a single "configId" which identifies the feature.
 */
public enum ArcusConfigFeatureMap {
    /**
     * Each constant's three strings must be unique across features. mConfigId keys the in-memory
     * caches, mLocalFileName names a file in the app's assets, and mConfigExpiryKey names a long
     * in the default shared preferences.
     */
    PRIME_WEBVIEW(
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:PRIME_WEBVIEW_CONFIG_ID",
            "arcus_prime_webview_config.json",
            "PrimeWebviewNextSyncTimeInMillis"
    ),
    NEXT_UP(
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:NEXT_UP_CONFIG_ID",
            "arcus_next_up_config.json",
            "NextUpNextSyncTimeInMillis"
    ),
    BLACKBIRD_ADS(
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:BLACKBIRD_ADS_CONFIG_ID",
            "arcus_blackbird_config.json",
            "KsoBlackbirdNextSyncTimeInMillis"
    ),
    PV_RECENT(
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:PV_RECENT_CONFIG_ID",
            "arcus_pv_recent_config.json",
            "PvRecentNextSyncTimeInMillis"
    );

    /**
     * The key into both ArcusConfigurationManager maps and into
     * RemoteConfigurationManager.getInstance.
     */
    public final String mConfigId;
    public final String mLocalFileName;
    public final String mConfigExpiryKey;

    ArcusConfigFeatureMap(String configId, String localFileName, String configExpiryKey) {
        mConfigId = configId;
        mLocalFileName = localFileName;
        mConfigExpiryKey = configExpiryKey;
    }
}
