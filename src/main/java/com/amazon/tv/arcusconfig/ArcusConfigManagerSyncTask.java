/*
 * Loads a remote configuration for one app id and decides whether a fresh copy must be fetched.
 * doInBackground builds the RemoteConfigurationManager off the main thread from the bundled
 * default JSON and opens its stored configuration. onPostExecute then compares the current time
 * with a next-sync timestamp kept in default SharedPreferences under the app id plus
 * "NextSyncTimeInMillis". Before that time, and unless forced, the cached JSON goes straight to
 * the callback. Otherwise a sync runs with device attributes, and each sync outcome is posted to
 * the main looper, where it stores a new next-sync time and then reports to the callback.
 */
package com.amazon.tv.arcusconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator.RemoteConfigurationAndroidClientContextDecorator;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ArcusConfigManagerSyncTask extends AsyncTask {
    /**
     * Fallback refresh interval: 2 hours gives 120 minutes, used when the returned configuration
     * has no TTL field and after a failed sync.
     */
    public static final long MIN_CONFIGURATION_TTL_MINUTES = TimeUnit.HOURS.toMinutes(2L);
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.safeTag1(ArcusConfigManagerSyncTask.class.getSimpleName());
    public final String mAppCfgId;
    /**
     * Read from the manager's stored configuration in doInBackground and handed back unchanged
     * when no sync is due yet.
     */
    public Configuration mCachedConfig;
    public final ArcusConfigManagerSyncTaskCallback mCallback;
    /**
     * Sent as the countryOfPurchase attribute only when non-null; otherwise that attribute is not
     * added.
     */
    public String mCountryOfPurchase;
    public final String mDefaultCfgStr;
    /**
     * When true, onPostExecute syncs even if the stored next-sync time has not passed yet.
     */
    public final boolean mForceSyncEnabled;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute; AsyncTask makes writes
     * done in the background visible to onPostExecute.
     */
    public boolean mHasExceptionOccurred;
    public final Context mContext;
    public RemoteConfigurationManager mRemoteConfigurationManager;
    public SharedPreferences mSharedPreferences;

    public interface ArcusConfigManagerSyncTaskCallback {
        void onFailure(Exception exception);

        void onSuccess(JSONObject jSONObject);
    }

    public ArcusConfigManagerSyncTask(Context context, String defaultCfgStr, String appCfgId, ArcusConfigManagerSyncTaskCallback callback, String countryOfPurchase, boolean forceSyncEnabled) {
        this.mContext = context;
        this.mDefaultCfgStr = defaultCfgStr;
        this.mAppCfgId = appCfgId;
        this.mCallback = callback;
        this.mCountryOfPurchase = countryOfPurchase;
        this.mForceSyncEnabled = forceSyncEnabled;
        this.mHasExceptionOccurred = false;
    }

    /**
     * Runs on a worker thread. An unparsable default string is logged and replaced by an empty
     * JSON object, so the manager is still built. Only a failure to build the manager sets
     * mHasExceptionOccurred, which onPostExecute turns into onFailure. Preferences and the stored
     * configuration are also loaded here, so those disk reads stay off the main thread.
     */
    public Object doInBackground(Object[] params) {
        JSONObject defaultConfig = new JSONObject();
        try {
            defaultConfig = new JSONObject(this.mDefaultCfgStr);
        } catch (JSONException e) {
            Log.e(TAG, "Parsing error while parsing default Configuration");
        }
        try {
            this.mRemoteConfigurationManager = RemoteConfigurationManager.forAppId(this.mContext, this.mAppCfgId).withDefaultConfiguration(defaultConfig).createOrGet();
        } catch (Exception e) {
            Log.e(TAG, "Exception when trying to get RemoteConfiguration Manager", e);
            this.mHasExceptionOccurred = true;
            return null;
        }
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext);
        this.mCachedConfig = this.mRemoteConfigurationManager.openConfiguration();
        Log.i(TAG, "RemoteConfiguration Initialized");
        return null;
    }

    /**
     * Runs on the main thread after doInBackground. A missing preference key yields 0, so the
     * first run for an app id always goes on to sync, because any positive current time is past 0.
     */
    public void onPostExecute(Object result) {
        if (this.mHasExceptionOccurred) {
            this.mCallback.onFailure(new Exception("Exception when trying to get Remote Configuration client"));
            return;
        }
        long nextSyncTimeInMillis = this.mSharedPreferences.getLong(this.mAppCfgId + "NextSyncTimeInMillis", 0L);
        // Equal times still count as not yet due. Only a current time strictly later than the
        // stored one, or mForceSyncEnabled, leads on to the sync.
        if (System.currentTimeMillis() <= nextSyncTimeInMillis && !this.mForceSyncEnabled) {
            this.mCallback.onSuccess(this.mCachedConfig.getAsJsonObject());
            return;
        }
        Log.i(TAG, "Trying to sync remote configuration from Arcus");
        if (this.mRemoteConfigurationManager == null) {
            this.mCallback.onFailure(new IllegalStateException("Arcus config manager was not initialized properly. Make sure the app id is correct."));
            return;
        }
        // Each sync result is reposted to this main-looper handler, so preferences are written and
        // the caller's callback runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Device context and the attributes below are set on the manager before sync is called, so
        // that they accompany this request.
        new RemoteConfigurationAndroidClientContextDecorator(this.mContext).decorate(this.mRemoteConfigurationManager);
        if (this.mCountryOfPurchase != null) {
            this.mRemoteConfigurationManager.openAttributes().addAttribute("countryOfPurchase", this.mCountryOfPurchase);
        }
        this.mRemoteConfigurationManager.openAttributes().addAttribute("deviceModel", Build.MODEL);
        this.mRemoteConfigurationManager.sync(new ConfigurationSyncCallback() {
            public void onConfigurationModified(final Configuration resultConfig) {
                handler.post(new Runnable() {
                    public void run() {
                        Log.i(ArcusConfigManagerSyncTask.TAG, "Sync remote configuration from Arcus returned as modified. Setting configuration expiry time");
                        JSONObject asJsonObject = resultConfig.getAsJsonObject();
                        // TTL is read in minutes from the returned JSON and defaults to 120. For
                        // example, a TTL of 30 gives the current time plus 1,800,000 ms as the
                        // next sync time.
                        long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(asJsonObject.optLong("TTL", ArcusConfigManagerSyncTask.MIN_CONFIGURATION_TTL_MINUTES));
                        // apply() writes to disk asynchronously, but the new value is visible to
                        // the next getLong at once.
                        ArcusConfigManagerSyncTask.this.mSharedPreferences.edit().putLong(ArcusConfigManagerSyncTask.this.mAppCfgId + "NextSyncTimeInMillis", currentTimeMillis).apply();
                        ArcusConfigManagerSyncTask.this.mCallback.onSuccess(asJsonObject);
                    }
                });
            }

            public void onConfigurationUnmodified(final Configuration resultConfig) {
                handler.post(new Runnable() {
                    public void run() {
                        Log.i(ArcusConfigManagerSyncTask.TAG, "Sync remote configuration from Arcus returned as unmodified. Setting configuration expiry time");
                        JSONObject asJsonObject = resultConfig.getAsJsonObject();
                        // Uses the same expiry rule as the modified case, so an unchanged
                        // configuration still pushes the next sync out by its TTL.
                        long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(asJsonObject.optLong("TTL", ArcusConfigManagerSyncTask.MIN_CONFIGURATION_TTL_MINUTES));
                        ArcusConfigManagerSyncTask.this.mSharedPreferences.edit().putLong(ArcusConfigManagerSyncTask.this.mAppCfgId + "NextSyncTimeInMillis", currentTimeMillis).apply();
                        ArcusConfigManagerSyncTask.this.mCallback.onSuccess(asJsonObject);
                    }
                });
            }

            public void onThrottle(final long waitPeriodMillis) {
                handler.post(new Runnable() {
                    public void run() {
                        Log.w(ArcusConfigManagerSyncTask.TAG, "Remote configuration was Throttled by Arcus. Setting configuration expiry time based on wait period received from Arcus: " + Long.toString(waitPeriodMillis));
                        // The throttle wait is already in milliseconds, so it is added directly.
                        // The caller still gets a failure, not the cached configuration.
                        long currentTimeMillis = System.currentTimeMillis() + waitPeriodMillis;
                        ArcusConfigManagerSyncTask.this.mSharedPreferences.edit().putLong(ArcusConfigManagerSyncTask.this.mAppCfgId + "NextSyncTimeInMillis", currentTimeMillis).apply();
                        ArcusConfigManagerSyncTask.this.mCallback.onFailure(new Exception("Remote configuration was Throttled by Arcus."));
                    }
                });
            }

            public void onFailure(final Exception exception) {
                handler.post(new Runnable() {
                    public void run() {
                        Log.e(ArcusConfigManagerSyncTask.TAG, "Sync remote configuration from Arcus returned as failure. Setting configuration expiry time based on Min TTL.", exception);
                        // A failed sync waits the fixed 120 minutes (7,200,000 ms) before the next
                        // attempt and ignores any TTL.
                        long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(ArcusConfigManagerSyncTask.MIN_CONFIGURATION_TTL_MINUTES);
                        ArcusConfigManagerSyncTask.this.mSharedPreferences.edit().putLong(ArcusConfigManagerSyncTask.this.mAppCfgId + "NextSyncTimeInMillis", currentTimeMillis).apply();
                        ArcusConfigManagerSyncTask.this.mCallback.onFailure(exception);
                    }
                });
            }
        });
    }
}
