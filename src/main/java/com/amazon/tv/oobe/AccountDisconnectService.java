/*
 * Runs as a started foreground service that undoes account-related device setup after an account
 * is disconnected. onStartCommand captures the application context, promotes the service to the
 * foreground with a notification, then hands the clearing work to a single-thread executor. The
 * background task stops early when the secure SAFEMODE_STATE setting reads SAFEMODE. Otherwise it
 * removes web cookies, resets the provisioned and setup-complete flags, clears the stored user
 * location and launches registration. Both paths end in cleanUp, which drops the foreground state
 * and stops the service.
 */
package com.amazon.tv.oobe;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;

import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.sysappsinternal.FireTvSysappsLibFactory;
import com.amazon.tv.util.FreeTimeUtil;
import com.amazon.tv.util.UserLocationManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountDisconnectService extends Service {

  public static final String TAG = Utils.getSafeTag(AccountDisconnectService.class);

  /**
   * Set in onStartCommand before the background task is submitted, so the task always reads a
   * non-null application context.
   */
  public Context mContext;

  /**
   * Called from the executor thread at the end of either path; passing true also removes the
   * foreground notification.
   */
  public void cleanUp() {
    stopForeground(true);
    stopSelf();
  }

  public Notification createNotification(Notification.Builder builder) {
    return builder
      .setContentTitle(getString(R.string.account_disconnect_notification_content))
      .setSmallIcon(R.drawable.icon_notifications)
      .build();
  }

  /**
   * Each call builds a new executor; startWorkOnBgThread shuts it down right after submitting its
   * one task, so its thread ends once that task completes.
   */
  public ExecutorService getExecutorService() {
    return Executors.newSingleThreadExecutor();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
    Clears the account related device state on a background thread and then starts
    RegistrationActivity.
  */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    mContext = getApplicationContext();
    startServiceInForeground();
    startWorkOnBgThread();
    // If the process is killed before stopSelf, the system restarts the service and redelivers the
    // intent, so the clearing work runs again.
    return START_REDELIVER_INTENT;
  }

  /**
   * Notification channels exist only from API 26; the id here must match the one given to
   * Notification.Builder in startServiceInForeground.
   */
  public void setUpNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(
        "com.amazon.tv.oobe.notifications.account_remove",
        getString(R.string.account_disconnect_notification_content),
        NotificationManager.IMPORTANCE_DEFAULT);
      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  @SuppressWarnings("deprecation")
  public void startServiceInForeground() {
    Notification notification;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      notification = createNotification(new Notification.Builder(this));
    } else {
      notification = createNotification(new Notification.Builder(this,
        "com.amazon.tv.oobe.notifications.account_remove"));

      // The channel is registered before startForeground posts the notification, which on API 26
      // and later needs a channel with that id to exist.
      setUpNotificationChannel();
    }

    Log.i(TAG,"Start service in foreground");
    // cleanUp's stopForeground(true) removes the notification posted under this id.
    startForeground(100, notification);
  }

  public void startWorkOnBgThread() {
    ExecutorService single_executor = getExecutorService();
    single_executor.execute(new Runnable() {

      @Override
      public void run() {
        // Lazily creates the FreeTimeUtil singleton so that its context can be used to read the
        // secure setting below.
        if (FreeTimeUtil.sInstance == null) {
          FreeTimeUtil.sInstance = new FreeTimeUtil.FreeTimeUtilImpl(mContext);
        }
        String safeModeState = Settings.Secure.getString(
          ((FreeTimeUtil.FreeTimeUtilImpl) FreeTimeUtil.sInstance).mContext.getContentResolver(),
          "SAFEMODE_STATE");
        // The match ignores case; when it succeeds nothing is cleared and registration is not
        // started.
        if (safeModeState != null && "SAFEMODE".equalsIgnoreCase(safeModeState)) {
          Log.i(TAG, "In Freetime. Returning.");
          cleanUp();
          return;
        }

        Log.i(TAG, "removing cookies");
        CookieManager.getInstance().removeAllCookies(null);

        Log.i(TAG, "clearing system flags");
        Context context = mContext;
        ContentResolver contentResolver = context.getContentResolver();
        // Each reset reports failure through its return value; failures are only logged, so one
        // failed write does not stop the remaining steps.
        if (!Settings.Global.putInt(contentResolver, "device_provisioned", 0)) {
          Log.e(Utils.TAG, "Error resetting Settings.Global.DEVICE_PROVISIONED");
        }
        if (!FireTvSysappsLibFactory.getInstance("defaultImpl").createGenericSettings(context)
            .setUserSetupComplete(0)) {
          Log.e(Utils.TAG, "Error resetting Settings.Secure.USER_SETUP_COMPLETE");
        }
        // Short-circuit evaluation means non-RSE devices never write tv_user_setup_complete.
        if (Utils.isRseDevice()
            && !Settings.Secure.putInt(contentResolver, "tv_user_setup_complete", 0)) {
          Log.e(Utils.TAG, "Error resetting TV_USER_SETUP_COMPLETE");
        }

        Log.i(TAG, "clearing UserLocation (COR and PFM)");
        UserLocationManager.sInstance.clearUserLocation();

        Log.i(TAG, "starting RegistrationActivity");
        // Registration is launched only after cookies, flags and user location have been cleared.
        Utils.startRegistrationActivity(mContext);
        cleanUp();
      }
    });
    // shutdown still lets the submitted task run to completion but accepts no further tasks.
    single_executor.shutdown();
  }
}
