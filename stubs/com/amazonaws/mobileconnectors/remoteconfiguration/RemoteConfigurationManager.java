// Stand-in for the cloud remote configuration client, which is not served here. There is no
// configuration cloud: a manager answers with the app's own default configuration (the one the
// app passes to withDefaultConfiguration), and sync() reports a failure (no service to reach),
// calling the callback on the calling thread before it returns. One manager per app configuration id.
// The system property "remoteconfig.endpoint" (e.g. http://127.0.0.1:8080) points sync() at a
// configuration service on this machine: a plain HTTP GET of <endpoint>/<appConfigId> answering
// the configuration JSON, which becomes the manager's configuration and is reported as modified
// (unmodified when it is the one already held); a failed fetch (no answer, a status other than
// 2xx, no JSON object) is reported through onFailure and the configuration is kept. The fetch,
// too, runs on the calling thread before sync() returns.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RemoteConfigurationManager {
    private static final String TAG = "RemoteConfigStandIn";
    public static final String ENDPOINT_PROPERTY = "remoteconfig.endpoint";
    private static final Map<String, RemoteConfigurationManager> sManagers = new HashMap<>();

    private final String mAppId;
    private final Attributes mAttributes = new Attributes();
    private volatile Configuration mConfiguration;

    private RemoteConfigurationManager(final String appId, final JSONObject defaultConfiguration) {
        mAppId = appId;
        mConfiguration = new Configuration(defaultConfiguration);
    }

    public static Builder forAppId(final Context context, final String appId) {
        return new Builder(appId);
    }

    /** The manager made for the id, or null when none was made yet. */
    public static RemoteConfigurationManager getInstance(final String appId) {
        synchronized (sManagers) {
            return sManagers.get(appId);
        }
    }

    public Configuration openConfiguration() {
        return mConfiguration;
    }

    public Attributes openAttributes() {
        return mAttributes;
    }

    public void sync(final ConfigurationSyncCallback callback) {
        final String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null && !endpoint.isEmpty()) {
            final Configuration fetched;
            try {
                fetched = new Configuration(fetch(endpoint));
            } catch (Exception e) {
                Log.w(TAG, "sync " + mAppId + " from " + endpoint + " failed", e);
                if (callback != null) {
                    callback.onFailure(e);
                }
                return;
            }
            final boolean modified = !fetched.getAsJsonObject().toString()
                    .equals(mConfiguration.getAsJsonObject().toString());
            mConfiguration = fetched;
            Log.i(TAG, "sync " + mAppId + " attributes " + mAttributes + " from " + endpoint
                    + (modified ? ": modified" : ": unmodified"));
            if (callback != null) {
                if (modified) {
                    callback.onConfigurationModified(fetched);
                } else {
                    callback.onConfigurationUnmodified(fetched);
                }
            }
            return;
        }
        Log.i(TAG, "sync " + mAppId + " attributes " + mAttributes + ": no configuration cloud, keeping the defaults");
        if (callback != null) {
            callback.onFailure(new IOException("no remote configuration service (" + ENDPOINT_PROPERTY + ")"));
        }
    }

    /** GETs <endpoint>/<appConfigId>; the answer must be a JSON object. */
    private JSONObject fetch(final String endpoint) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(
                endpoint.replaceAll("/+$", "") + "/" + mAppId).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            final int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private final String mAppId;
        private JSONObject mDefaultConfiguration = new JSONObject();

        Builder(final String appId) {
            if (appId == null || appId.isEmpty()) {
                throw new IllegalArgumentException("appId is required");
            }
            mAppId = appId;
        }

        public Builder withDefaultConfiguration(final JSONObject defaultConfiguration) {
            mDefaultConfiguration = defaultConfiguration != null ? defaultConfiguration : new JSONObject();
            return this;
        }

        /** The manager for the id; an existing one takes the newly given defaults. */
        public RemoteConfigurationManager createOrGet() {
            synchronized (sManagers) {
                RemoteConfigurationManager manager = sManagers.get(mAppId);
                if (manager == null) {
                    manager = new RemoteConfigurationManager(mAppId, mDefaultConfiguration);
                    sManagers.put(mAppId, manager);
                } else {
                    manager.mConfiguration = new Configuration(mDefaultConfiguration);
                }
                return manager;
            }
        }
    }
}
