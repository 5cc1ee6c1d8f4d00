package com.amazon.tv.oobe.config.arcus;

import android.util.Log;

import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.config.arcus.model.FarFieldDeviceConfigModel;
import com.amazon.tv.oobe.config.arcus.model.OemPrivacy;
import com.amazon.tv.oobe.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configs that {@link CloudConfigFetchWrapper} fetches from the cloud: for each, its name, the
 * metric source, the resource ids (production and beta), the default used when the fetch or the
 * parse fails, and where a fetched config is kept.
 */
public enum CloudConfigs {
    FAR_FIELD("FarFieldConfig", "FarFieldConfig",
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:farfield_prod_placeholder",
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:farfield_beta_placeholder",
            "{}") {
        @Override
        public void setConfig(Object config) {
            OOBECache.getInstance().setFarFieldDeviceConfigModel((FarFieldDeviceConfigModel) config);
        }
    },
    OEM_PRIVACY("OemPrivacyConfig", "OemPrivacyConfig",
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:oem_privacy_prod_placeholder",
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:oem_privacy_beta_placeholder",
            "{\"oemConfigs\":[]}") {
        @Override
        public void setConfig(Object config) {
            OOBECache.getInstance().setOemPrivacyConfig((OemPrivacy.Config) config);
        }
    };

    public static final String TAG = Utils.getSafeTag(CloudConfigs.class);

    public final String mConfigName;
    public final String mMetricName;
    public final String mProdResourceId;
    public final String mBetaResourceId;
    public final String mDefaultConfig;

    CloudConfigs(String configName, String metricName, String prodResourceId, String betaResourceId,
            String defaultConfig) {
        mConfigName = configName;
        mMetricName = metricName;
        mProdResourceId = prodResourceId;
        mBetaResourceId = betaResourceId;
        mDefaultConfig = defaultConfig;
    }

    /**
     * @return the production resource id on user builds, the beta one otherwise
     */
    public String getResourceID() {
        return com.amazon.tv.util.Utils.isUserBuild() ? mProdResourceId : mBetaResourceId;
    }

    public JSONObject getDefaultConfig() {
        try {
            return new JSONObject(mDefaultConfig);
        } catch (JSONException e) {
            Log.e(TAG, "Invalid default config for " + mConfigName, e);
            return new JSONObject();
        }
    }

    /**
     * Keeps a fetched (or default) config where the pages read it.
     */
    public abstract void setConfig(Object config);
}
