// Stand-in for the cloud remote configuration client, which is not served here. There is no
// configuration cloud: a manager answers with the app's own default configuration (the one the
// app passes to withDefaultConfiguration), and sync() reports it as unmodified, calling the
// callback on the calling thread before it returns. One manager per app configuration id.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigurationManager {
    private static final String TAG = "RemoteConfigStandIn";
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
        Log.i(TAG, "sync " + mAppId + " attributes " + mAttributes + ": no configuration cloud, keeping the defaults");
        if (callback != null) {
            callback.onConfigurationUnmodified(mConfiguration);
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
