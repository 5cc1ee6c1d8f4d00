package com.amazon.tv.config.factory;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.json.JSONObject;

/**
 * Wrapper for creating a {@link com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager}.
 */
public class RemoteConfigurationManager_Factory {
    /**
     * Returns a remote configuration with given defaults
     * @param context
     * @param configurationId
     * @param defaultConfiguration - FAIL-SAFE configuration
     * @return the remote configuration
     */
    public RemoteConfigurationManager createRemoteConfigurationManager(Context context, String configurationId, JSONObject defaultConfiguration) {
        // Builds the manager with the same forAppId, withDefaultConfiguration and createOrGet
        // chain used in PrimeWebviewConfig.initialize. The defaults given here are the fallback
        // content for configurationId.
        com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager remoteConfigManager =
                com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager.forAppId(context, configurationId)
                .withDefaultConfiguration(defaultConfiguration)
                .createOrGet();
        return remoteConfigManager;
    }
}
