package com.amazon.tv.oobe.config.arcus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.tv.config.ArcusConfigManager;
import com.amazon.tv.config.ArcusConfigLoadTask;
import com.amazon.tv.config.ArcusConfigManagerSyncTask;
import com.amazon.tv.config.IConfigManager;
import com.amazon.tv.config.ISyncListener;
import com.amazon.tv.config.factory.RemoteConfigurationManager_Factory;
import com.amazon.tv.config.wrapper.PreferenceManagerWrapper;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.config.ConfigFetchCallback;
import com.amazon.tv.oobe.util.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Provides cloud based configs to callers.
 */
public class CloudConfigFetchWrapper<T> {
    public static final String TAG = Utils.getSafeTag(CloudConfigFetchWrapper.class);

    /**
     * The {@link Context} used for this instance
     */
    public final Context mContext;

    /**
     * The {@link CloudConfigFetchWrapper}'s configurable values.
     */
    public final CloudConfigs mConfig;

    /**
     * The {@link JSONObject} provides the default config when a Json parsing error occurs
     */
    public final JSONObject mDefaultConfig;

    /**
     * The config will have the values of type T
     */
    public Class<T> mType;

    /**
     * The metric source to log metric for this instance
     */
    public final String mMetricSource;

    /**
     * The config name in CloudConfigs enum
     */
    public final String mConfigName;

    /**
     * Create a new instance of the CloudConfigFetchWrapper
     *
     * @param context Application context used for configuration and metrics
     * @param config A list of values that can be used by this instance
     * @param type parameterized type for the targeted class.
     */
    public CloudConfigFetchWrapper(Context context, CloudConfigs config, Class<T> type) {
        this.mContext = context;
        this.mConfig = config;
        this.mType = type;
        // The default config is captured once, at construction.
        this.mDefaultConfig = this.mConfig.getDefaultConfig();
        this.mMetricSource = this.mConfig.mMetricName;
        this.mConfigName = this.mConfig.mConfigName;
    }

    /**
     * Fetches the configs from the ArcusConfig using the resourceId
     * and delivers it to the registered Config Fetch Callback.
     *
     * @param configFetchCallback A callback for this request
     */
    public void getConfig(ConfigFetchCallback<T> configFetchCallback) {

        //get resource Id
        Log.i(TAG, "Fetching Arcus config for " + mConfigName);
        final String resourceId = mConfig.getResourceID();

        //get sync Task
        ArcusConfigManagerSyncTask arcusConfigManagerSyncTask = new ArcusConfigManagerSyncTask(resourceId,
                new OOBERemoteConfigurationAndroidClientContextDecorator_Factory());

        //setup Arcus Config manager passing resourceId, syncTask and preference manager
        ArcusConfigManager arcusConfigManager = new ArcusConfigManager(resourceId, arcusConfigManagerSyncTask,
                new RemoteConfigurationManager_Factory(), new PreferenceManagerWrapper());
        //register the sync call back
        ArcusConfigSyncCallBack arcusConfigSyncCallBack =
                new ArcusConfigSyncCallBack(mContext, configFetchCallback, System.currentTimeMillis());
        //initiate the config loading passing default config
        arcusConfigManager.mSyncListener = arcusConfigSyncCallBack;
        arcusConfigManager.mContext = mContext;
        // The default config is passed as a JSON string.
        new ArcusConfigLoadTask(arcusConfigManager, mDefaultConfig.toString(), mContext).execute(new Void[0]);
    }

    /**
     * A sync listener for the cloud config fetch request, which delivers the
     * result to the registered config fetch callback on the main thread.
     */
    public class ArcusConfigSyncCallBack implements ISyncListener {

        /**
         * TAG value
         */
        public final String TAG = Utils.getSafeTag(ArcusConfigSyncCallBack.class);

        /**
         * Config Fetch callback object
         */
        public final ConfigFetchCallback<T> mConfigFetchCallback;
        /**
         * Application context
         */
        public final Context mContext;

        /**
         * Timer start time long value
         */
        public final long mFetchStartTime;

        /**
         * Main thread Handler to deliver config callbacks
         */
        public final Handler mHandler;

        /**
         * Create a new instance of the Cloud config callback
         *
         * @param context Application context
         * @param configFetchCallback A callback for this request
         * @param fetchStartTime fetch start time
         */
        public ArcusConfigSyncCallBack(Context context,
                ConfigFetchCallback<T> configFetchCallback, long fetchStartTime) {
            mContext = context;
            mConfigFetchCallback = configFetchCallback;
            mFetchStartTime = fetchStartTime;
            // Bound to the main looper, so setConfig and the callbacks run on the main thread
            // whichever thread reports the sync.
            mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Logs a timer metric when we have successfully fetched the config from cloud.
         * The metric logged is the time it took to fetch the config from cloud.
         */
        public final void emitConfigFetchTimeMetric() {
            final long elapsedDuration = System.currentTimeMillis() - mFetchStartTime;
            MetricsReporter.logTimerMetric("BuellerOOBE", mContext,
                    mMetricSource+"Time",
                    elapsedDuration, TAG);
            Log.i(TAG, "Took " + elapsedDuration + "ms to fetch config");
        }

        /**
         * Returns default config present in CloudConfigFetchWrapper
         *
         * @return Config object
         */
        public final T getDefaultConfig() {
            Log.i(TAG, "Returning the default config for " + mConfigName);
            Gson gson = new Gson();
            // The default JSON must map onto mType, or Gson throws here.
            return gson.fromJson(mDefaultConfig.toString(), mType);
        }
        /**
         * Process the failure scenario
         *
         * @param config Config object to be delivered as failure
         */

        public final void deliverFailure(T config) {
            // The default is stored in mConfig even on failure, so later readers see it. This runs
            // only from mHandler, on the main thread.
            mConfig.setConfig(config);
            if (mConfigFetchCallback != null) {
                mConfigFetchCallback.onFailure(config);
            }
        }

        /**
         * Logs the failure, counts it and delivers the default config on the main thread.
         */
        public void onSyncFailed(IConfigManager iConfigManager) {
            Log.e(TAG, "Failed to sync config for " + mConfigName);
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                    "ArcusSyncFailed",
                    mMetricSource);
            final T config = getDefaultConfig();
            mHandler.post(() -> {
                deliverFailure(config);
            });
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSyncSuccessful(IConfigManager iConfigManager) {
            try {
                Log.i(TAG, "Successfully fetched config for " + mConfigName);
                // Emitted before parsing, so the time is recorded even when parsing below fails.
                emitConfigFetchTimeMetric();
                Gson gson = new Gson();
                ArcusConfigManager arcusConfigManager = (ArcusConfigManager) iConfigManager;
                JSONObject cachedConfig = arcusConfigManager.mCachedConfig;
                if (cachedConfig == null) {
                    // This is handled by the catch below like a parse error, so the caller
                    // receives the default config.
                    throw new IllegalStateException("Configuration not loaded");
                }
                final T configData =
                        gson.fromJson(cachedConfig.toString(), mType);
                MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                        "ArcusSyncSucceeded",
                        mMetricSource);

                // The parse happens on the listener's thread. Only the store and the callback are
                // posted to the main thread.
                mHandler.post(() -> {
                    mConfig.setConfig(configData);
                    if (mConfigFetchCallback != null) {
                        mConfigFetchCallback.onSuccess(configData);
                    }
                });

            } catch (Exception e) {
                Log.wtf(TAG, "Error while parsing the config for " + mConfigName, e);
                //emit metric for parsing error
                MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                        "ArcusConfigParsingFailed",
                        mMetricSource);
                // The default is parsed here and delivered on the main thread.
                final T config = getDefaultConfig();
                mHandler.post(() -> {
                    deliverFailure(config);
                });
            }
        }
    }
}
