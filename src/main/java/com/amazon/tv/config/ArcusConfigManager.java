/*
 * Holds the cached remote configuration and keeps it fresh. syncIfNeeded compares the stored
 * expiry time with now, syncs when that time has passed, and posts a main-thread message that
 * repeats the check just after the next expiry. Sync results arrive through an
 * ISyncStatusCallback, which replaces the cache under mLockObject and reports the outcome to
 * mSyncListener.
 */
package com.amazon.tv.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.config.factory.RemoteConfigurationManager_Factory;
import com.amazon.tv.config.wrapper.PreferenceManagerWrapper;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.config.arcus.CloudConfigFetchWrapper;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.json.JSONObject;

public class ArcusConfigManager implements IConfigManager, Handler.Callback {
  public static final String TAG = BundleCompat$BundleCompatBaseImpl.safeTag1(ArcusConfigManager.class.getSimpleName());
  public RemoteConfigurationManager mRemoteConfigurationManager;
  public final RemoteConfigurationManager_Factory mRemoteConfigurationManagerFactory;
  public SharedPreferences mSharedPreferences;
  public JSONObject mCachedConfig;
  public final Object mLockObject = new Object();
  public Context mContext;
  /**
   * Bound to the main looper, so the repeated check in handleMessage runs on the main thread.
   */
  public final Handler mHandler = new Handler(Looper.getMainLooper(), this);
  public ISyncListener mSyncListener = null;
  public final PreferenceManagerWrapper mPreferenceManagerWrapper;
  public ArcusConfigManagerSyncTask mSyncTask;
  public final String mAppCfgId;


  public ArcusConfigManager(String appCfgId, ArcusConfigManagerSyncTask syncTask, RemoteConfigurationManager_Factory remoteConfigurationManagerFactory, PreferenceManagerWrapper preferenceManagerWrapper) {
    this.mAppCfgId = appCfgId;
    this.mSyncTask = syncTask;
    mRemoteConfigurationManagerFactory = remoteConfigurationManagerFactory;
    mPreferenceManagerWrapper = preferenceManagerWrapper;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Message code 1 is the only one this class posts: the delayed re-check. It uses the stored
    // mContext rather than the context of the earlier call.
    if (msg.what == 1) {
      syncIfNeeded(mContext);
    }
    return false;
  }

  public final void syncIfNeeded(final Context context) {
    ArcusConfigManagerSyncTask.ISyncStatusCallback callback = new ArcusConfigManagerSyncTask.ISyncStatusCallback() {
      public void onConfigurationModified(JSONObject jsonObject) {
        synchronized (mLockObject) {
          mCachedConfig = jsonObject;
        }
      }

      public void scheduleForSync(long expiryTime, boolean success) {
        if (mSyncListener != null) {
          if (success) {
            ((CloudConfigFetchWrapper.ArcusConfigSyncCallBack) mSyncListener).onSyncSuccessful(ArcusConfigManager.this);
          } else {
            // The listener logs the failure, counts it and delivers its default config.
            ((CloudConfigFetchWrapper.ArcusConfigSyncCallBack) mSyncListener).onSyncFailed(ArcusConfigManager.this);
          }
        }
        // The delay is relative to now, and the extra millisecond makes the strict comparison
        // below pass when the message fires. Example: an expiry 10,000 ms ahead gives a delay of
        // 10,001 ms.
        mHandler.sendEmptyMessageDelayed(1, expiryTime + 1 - System.currentTimeMillis());
      }
    };
    // A missing key reads as 0, so the first call always syncs.
    long expiryTime = mSharedPreferences.getLong(mSyncTask.mConfigExpiryKey, 0L);
    if (System.currentTimeMillis() > expiryTime) {
      Log.i(ArcusConfigManagerSyncTask.TAG, "Trying to sync remote configuration from Arcus");
      mSyncTask.remoteConfigurationAndroidClientContextDecoratorFactory.createRemoteConfigurationAndroidClientContextDecorator(context)
          .decorate(mRemoteConfigurationManager)
          .sync(new ArcusConfigSyncCallback(mSyncTask, mSharedPreferences, callback));
    } else {
      // The expiry has not passed yet, so this reports success without contacting the service and
      // schedules the next check at the stored expiry.
      callback.scheduleForSync(expiryTime, true);
    }
  }
}
