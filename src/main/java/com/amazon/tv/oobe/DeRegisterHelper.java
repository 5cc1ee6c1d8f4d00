/*
 * Deregisters the device through the app's MAPAccountManager and reports the result three ways: an
 * app-wide broadcast, an optional status listener and an optional follow-up runnable. The Activity
 * supplies the application, which must be an OOBEApplication or the cast fails, and the UI thread
 * on which the listener and runnable run. The success and error callbacks both go through one
 * broadcastResult, so both outcomes are reported in the same way.
 */
package com.amazon.tv.oobe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public class DeRegisterHelper {
    private static final String TAG = DeRegisterHelper.class.getSimpleName();

    /**
     * Action of the broadcast sent after every deregistration attempt, whether it succeeded or
     * failed; the boolean extra named below tells which.
     */
    private static final String OOBE_DEREGISTRATION_FINISHED = "amazon.tv.oobe.extras.deregistrationFinished";
    private static final String OOBE_DEREGISTRATION_SUCCESS = "amazon.tv.oobe.extras.deregistrationSuccess";

    public static void deRegisterAccount(final Activity activity,
                                         final Runnable postDeregisterRunnable) {
        // Passes no listener and no options, so only the runnable follows deregistration.
        deRegisterAccount(activity, null, null, postDeregisterRunnable);
    }

    /**
     * Told on the UI thread whether the deregistration succeeded.
     */
    public interface DeRegistrationStatusListener {
        void onDeRegistrationComplete(boolean status);
    }

    /**
     * As above; the options (e.g. "cause", a Constants.DeregistrationCause name) go to the sign-in
     * service, and the listener, if any, hears the outcome on the UI thread before the runnable
     * runs.
     */
    public static void deRegisterAccount(final Activity activity,
                                         final DeRegistrationStatusListener statusListener,
                                         final Bundle options,
                                         final Runnable postDeregisterRunnable) {
        OOBEApplication application = (OOBEApplication)activity.getApplication();
        MAPAccountManager mMapAccountManager = application.getMapAccountManager();
        // Deregistration is asynchronous: this method returns before either callback fires, and
        // the callback holds the activity, listener and runnable until it does.
        mMapAccountManager.deregisterDevice(new Callback() {
                            @Override
                            public void onSuccess(Bundle result) {
                                Log.i(TAG, "Deregistration finished successfully");
                                broadcastResult(true);
                            }

                            @Override
                            public void onError(Bundle errorBundle) {
                                Log.i(TAG, "Failed to deregister the device");
                                broadcastResult(false);
                            }

                            // Order matters: the broadcast goes out first, then the listener is
                            // posted, then the runnable, so the listener always hears the result
                            // before the runnable runs.
                            private void broadcastResult(boolean success) {
                                Intent finishIntent = new Intent();
                                finishIntent.setAction(OOBE_DEREGISTRATION_FINISHED);
                                finishIntent.putExtra(OOBE_DEREGISTRATION_SUCCESS, success);
                                // Sent as an ordinary system broadcast through the application
                                // context, so it still goes out if the activity has finished in
                                // the meantime.
                                activity.getApplicationContext().sendBroadcast(finishIntent);

                                if (statusListener != null) {
                                    // If the callback is already on the UI thread, runOnUiThread
                                    // runs the code at once instead of queuing it, and the
                                    // listener-then-runnable order still holds.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            statusListener.onDeRegistrationComplete(success);
                                        }
                                    });
                                }

                                if (postDeregisterRunnable != null) {
                                    activity.runOnUiThread(postDeregisterRunnable);
                                }
                            }
                        }, options
        );
    }

}
