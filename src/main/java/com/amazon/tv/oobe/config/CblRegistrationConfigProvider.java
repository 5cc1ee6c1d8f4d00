package com.amazon.tv.oobe.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.tv.arcusconfig.ArcusConfigManagerSyncTask;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.model.CblConfigModel;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provider Class for Cbl Registration Configs.
 * It fetches the Cbl params from Arcus and delivers them to the registered callback.
 *
 */
public class CblRegistrationConfigProvider {

    public static final String TAG = Utils.getSafeTag(CblRegistrationConfigProvider.class);
    public final Context mContext;
    public long mFetchStartTime;

    public CblRegistrationConfigProvider(Context context) {
        // The application context is kept, so a passed Activity is not held by the fetch task or
        // its callback.
        mContext = context.getApplicationContext();

    }

    /**
     * Fetches the Cbl Registration real time parameters from the ArcusConfig
     * service and delivers it to the registered configfetch callback.
     *
     * @param configFetchCallback A callback for this request
     */
    public void getConfig(ConfigFetchCallback<CblConfigModel> configFetchCallback) {
        Log.i(TAG, "Fetching CBL config");
        ArcusConfigManagerSyncTask.ArcusConfigManagerSyncTaskCallback callback =
                new CblParamsConfigSyncCallback(mContext, configFetchCallback);
        // The property is read with a null default, so it is missing rather than empty when unset.
        final String resourceID =
                SystemPropertyUtil.getProperty("cblConfigEndpoint", null);
        String arcusProdResourceId =
                "arn:aws:remote-config:us-west-2:000000000000:appConfig:cbl_prod_placeholder";
        final String arcusBetaResourceId =
                "arn:aws:remote-config:us-west-2:000000000000:appConfig:cbl_beta_placeholder";
        final String arcusResourceId;
        // Only the exact value "beta" selects the beta resource. A missing property or any other
        // value falls back to prod, and equals() on the literal copes with null.
        if ("beta".equals(resourceID)) {
            Log.i(TAG, "Using beta configuration");
            arcusResourceId = arcusBetaResourceId;
        } else {
            Log.i(TAG, "Using Prod configuration");
            arcusResourceId = arcusProdResourceId;
        }

        // The default Cbl config is handed over as a JSON string, along with the current country
        // of purchase.
        final AsyncTask<Void, Void, Void> fetchTask = new ArcusConfigManagerSyncTask(mContext,
                RemoteConfigKeys.CblConfig.getDefaultCblConfig().toString(),
                arcusResourceId,
                callback,
                OOBEApplication.getInstance().getCountryOfPurchase(),
                false);
        // Set just before execute() so the timer covers only the fetch. The same field is read by
        // the inner callback, and a later getConfig call on this provider overwrites it.
        mFetchStartTime = System.currentTimeMillis();
        fetchTask.execute();
    }

    /**
     * A callback for the cbl parameter fetch request, which persists the fetched
     * config and forwards it to the registered config fetch callback.
     */
    public class CblParamsConfigSyncCallback implements ArcusConfigManagerSyncTask.ArcusConfigManagerSyncTaskCallback {

        public final String TAG = Utils.getSafeTag(CblParamsConfigSyncCallback.class);
        public final ConfigFetchCallback<CblConfigModel> mConfigFetchCallback;
        public Context mContext;

        /**
         * Create a new instance of the CblParams config callback
         *
         * @param context Application context
         * @param configFetchCallback A callback for this request
         */
        public CblParamsConfigSyncCallback(Context context,
                ConfigFetchCallback<CblConfigModel> configFetchCallback) {
            mContext = context;
            mConfigFetchCallback = configFetchCallback;
        }

        /**
         * Logs a timer metric when we have successfully fetched the Cbl config from Arcus.
         * The metric logged is the time it took to fetch the config from cloud.
         */
        public final void emitCblConfigFetchTimeMetric() {
            // Measured against the outer provider's mFetchStartTime, the time set in getConfig.
            final long elapsedDuration = System.currentTimeMillis() - mFetchStartTime;
            MetricsReporter.logTimerMetric("BuellerOOBE", mContext,
                    "CblConfigFetchTime",
                    elapsedDuration, TAG);
            Log.i(TAG, "Took " + elapsedDuration + "ms to fetch CBL config");
        }

        /**
         * Returns the default Cbl config from RemoteConfigKeys and persists it if OOBECache
         * doesn't have any persisted Cbl config,
         * else returns persisted config
         *
         * @return CblConfigModel
         */
        public final CblConfigModel getAndPersistDefaultConfig() {
            // A config already in OOBECache wins over the static default. A previously fetched
            // config therefore survives a later failed fetch.
            if (OOBECache.getInstance().getCblConfigModel() != null) {
                Log.i(TAG, "Ignoring; As CBL config already exists");
                return OOBECache.getInstance().getCblConfigModel();
            }
            final ObjectMapper objectMapper = OOBEApplication.getInstance()
                    .getObjectMapper();
            // ObjectMapper needs JsonOrgModule before convertValue can accept an org.json
            // JSONObject.
            objectMapper.registerModule(new JsonOrgModule());
            Log.i(TAG, "Persisting the default Cbl registration config.");
            // optJSONObject yields null instead of throwing when "cbl_config" is absent.
            final CblConfigModel model =
                    objectMapper.convertValue(
                            RemoteConfigKeys.CblConfig.getDefaultCblConfig().optJSONObject("cbl_config"),
                            CblConfigModel.class);
            OOBECache.getInstance().setCblConfigData(model);
            return model;
        }

        @Override
        public void onFailure(Exception e) {
            Log.e(TAG, "Failed to fetch Cbl registration config.", e);
            // The exception class is part of the name, e.g. an IOException logs
            // "ArcusSyncFailed_IOException".
            final String metricName =
                    "ArcusSyncFailed_" + e.getClass().getSimpleName();
            MetricsReporter.logCounterMetric(
                    "BuellerOOBE", mContext, metricName,
                    "CblParamsConfigSyncCallback");
            //Get the persisted/default config
            final CblConfigModel cblConfigModel = getAndPersistDefaultConfig();
            if (mConfigFetchCallback != null) {
                // Failure still delivers a usable model, either the cached one or the persisted
                // default.
                mConfigFetchCallback.onFailure(cblConfigModel);
            }
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                final ObjectMapper objectMapper =
                        OOBEApplication.getInstance().getObjectMapper();
                objectMapper.registerModule(new JsonOrgModule());
                final CblConfigModel model =
                        objectMapper.convertValue(response.getJSONObject("cbl_config"),
                                CblConfigModel.class);
                Log.i(TAG, "Successfully fetched Cbl registration config");
                // Cached before notifying, so anything the callback reads from OOBECache already
                // holds the new model.
                OOBECache.getInstance().setCblConfigData(model);
                // The fetch-time metric is emitted only on this success path.
                emitCblConfigFetchTimeMetric();
                MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                        "ArcusSyncSucceeded",
                        "CblParamsConfigSyncCallback");
                if (mConfigFetchCallback != null) {
                    mConfigFetchCallback.onSuccess(model);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here. Other exceptions from convertValue propagate
                // to the caller.
                Log.wtf(TAG, "Error while parsing the Cbl registration config", e);
                //emit metric for parsing error
                MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                        "ArcusConfigParsingFailed",
                        "CblParamsConfigSyncCallback");
                //Get the persisted/default config
                final CblConfigModel cblConfigModel = getAndPersistDefaultConfig();
                if (mConfigFetchCallback != null) {
                    mConfigFetchCallback.onFailure(cblConfigModel);
                }
            }
        }

    }

}
