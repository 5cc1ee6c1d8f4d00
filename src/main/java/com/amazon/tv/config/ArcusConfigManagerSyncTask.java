/*
 * Holds what a sync needs: the factory that wraps the remote manager with client context, the
 * preference key that stores the next sync time, and the callback contract for results.
 */
package com.amazon.tv.config;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.oobe.config.arcus.OOBERemoteConfigurationAndroidClientContextDecorator_Factory;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ArcusConfigManagerSyncTask {
  public static final String TAG = BundleCompat$BundleCompatBaseImpl.safeTag1(ArcusConfigManagerSyncTask.class.getSimpleName());
  /**
   * 120 minutes, used when a configuration has no TTL and after a failed sync.
   */
  public static final long MIN_CONFIGURATION_TTL_MINUTES = TimeUnit.HOURS.toMinutes(2);
  public OOBERemoteConfigurationAndroidClientContextDecorator_Factory remoteConfigurationAndroidClientContextDecoratorFactory;
  public final String mConfigExpiryKey;

  public ArcusConfigManagerSyncTask(String buellerConfigKey, OOBERemoteConfigurationAndroidClientContextDecorator_Factory remoteConfigurationAndroidClientContextDecoratorFactory) {
    this.mConfigExpiryKey = buellerConfigKey + "NextSyncTimeInMillis";
    this.remoteConfigurationAndroidClientContextDecoratorFactory = remoteConfigurationAndroidClientContextDecoratorFactory;
  }

  public interface ISyncStatusCallback {

    void onConfigurationModified(JSONObject config);

    /**
     * expiryTime is an absolute wall-clock time in milliseconds; success is false after a failure
     * or a throttle.
     */
    void scheduleForSync(long expiryTime, boolean success);
  }
}
