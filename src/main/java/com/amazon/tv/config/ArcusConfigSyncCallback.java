/*
 * Turns each sync outcome into a next-sync time. It computes an absolute expiry, stores it under
 * the task's key, and passes it on through ISyncStatusCallback. Only a modified result hands on
 * the new configuration, and it does so before scheduling, so the cache is updated before the
 * listener hears of success.
 */
package com.amazon.tv.config;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ArcusConfigSyncCallback implements ConfigurationSyncCallback {
  public final ArcusConfigManagerSyncTask task;
  public final SharedPreferences sharedPreferences;
  public final ArcusConfigManagerSyncTask.ISyncStatusCallback callback;

  public ArcusConfigSyncCallback(ArcusConfigManagerSyncTask task, SharedPreferences sharedPreferences, ArcusConfigManagerSyncTask.ISyncStatusCallback callback) {
    this.task = task;
    this.sharedPreferences = sharedPreferences;
    this.callback = callback;
  }

  public void onConfigurationModified(Configuration configuration) {
    Log.i(task.TAG, "Sync remote configuration from Arcus returned as modified. Setting configuration expiry time");
    JSONObject asJsonObject = configuration.getAsJsonObject();
    // Holds the expiry, not the current time. The TTL field is in minutes and defaults to 120.
    // Example: a TTL of 30 gives now plus 1,800,000 ms.
    long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(asJsonObject.optLong("TTL", task.MIN_CONFIGURATION_TTL_MINUTES));
    // apply writes asynchronously; syncIfNeeded reads this key to decide whether the next check
    // syncs.
    this.sharedPreferences.edit().putLong(this.task.mConfigExpiryKey, currentTimeMillis).apply();
    this.callback.onConfigurationModified(asJsonObject);
    this.callback.scheduleForSync(currentTimeMillis, true);
  }

  public void onConfigurationUnmodified(Configuration configuration) {
    Log.i(task.TAG, "Sync remote configuration from Arcus returned as unmodified. Setting configuration expiry time");
    JSONObject asJsonObject = configuration.getAsJsonObject();
    long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(asJsonObject.optLong("TTL", task.MIN_CONFIGURATION_TTL_MINUTES));
    this.sharedPreferences.edit().putLong(this.task.mConfigExpiryKey, currentTimeMillis).apply();
    // The configuration is unchanged, so the cache is left as it is and only the next check is
    // scheduled.
    this.callback.scheduleForSync(currentTimeMillis, true);
  }

  public void onFailure(Exception exception) {
    Log.e(task.TAG, "Sync remote configuration from Arcus returned as failure. Setting configuration expiry time based on Min TTL.", exception);
    // A failure ignores any TTL and retries after the 120-minute minimum.
    long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(task.MIN_CONFIGURATION_TTL_MINUTES);
    this.sharedPreferences.edit().putLong(this.task.mConfigExpiryKey, currentTimeMillis).apply();
    this.callback.scheduleForSync(currentTimeMillis, false);
  }

  public void onThrottle(long waitMillis) {
    Log.w(task.TAG, "Remote configuration was Throttled by Arcus. Setting configuration expiry time based on wait period received from Arcus: " + Long.toString(waitMillis));
    // Unlike the TTL, the wait is already in milliseconds, so it is added without conversion.
    long currentTimeMillis = System.currentTimeMillis() + waitMillis;
    this.sharedPreferences.edit().putLong(this.task.mConfigExpiryKey, currentTimeMillis).apply();
    this.callback.scheduleForSync(currentTimeMillis, false);
  }
}
