/*
 * Initializes an ArcusConfigManager in the background. It parses the default configuration, builds
 * the remote configuration manager and preferences, loads the stored configuration into the
 * manager's cache and starts the first sync check. If any step fails, the cache falls back to the
 * default.
 */
package com.amazon.tv.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ArcusConfigLoadTask extends AsyncTask<Void, Void, Void> {
  public final ArcusConfigManager manager;
  public final String defaultConfigStr;
  public final Context context;

  public ArcusConfigLoadTask(ArcusConfigManager manager, String defaultConfigStr, Context context) {
    this.manager = manager;
    this.defaultConfigStr = defaultConfigStr;
    this.context = context;
  }

  @Override
  public Void doInBackground(Void... params) {
    JSONObject defaultConfig;
    try {
      defaultConfig = new JSONObject(this.defaultConfigStr);
    } catch (JSONException e) {
      Log.e(ArcusConfigManager.TAG, "Parsing error while parsing default Configuration");
      // Malformed default text becomes an empty object, so the later fallback still has a value.
      defaultConfig = new JSONObject();
    }
    try {
      this.manager.mRemoteConfigurationManager = manager.mRemoteConfigurationManagerFactory.createRemoteConfigurationManager(this.context, this.manager.mAppCfgId, defaultConfig);
      Log.i(ArcusConfigManager.TAG, "RemoteConfiguration Initialized");
      // Preferences must be set before syncIfNeeded, because it reads the stored expiry from them.
      this.manager.mSharedPreferences = manager.mPreferenceManagerWrapper.getSharedPreferences(this.context);
      this.manager.mCachedConfig = this.manager.mRemoteConfigurationManager.openConfiguration().getAsJsonObject();
      this.manager.syncIfNeeded(context);
    } catch (Exception e) {
      Log.wtf(ArcusConfigManager.TAG, "Unable to create remote configuration manager, use default config instead", e);
      this.manager.mCachedConfig = defaultConfig;
    }
    return null;
  }
}
