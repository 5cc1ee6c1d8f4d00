package com.amazon.tv.oobe.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.OOBEApplication;

/**
 * Helper to perform deregistration operation.
 *
 */

public class DeRegisterHelper {

    private static final String TAG = DeRegisterHelper.class.getSimpleName();
    private static final String OOBE_DEREGISTRATION_FINISHED =
            "amazon.tv.oobe.extras.deregistrationFinished";
    private static final String OOBE_DEREGISTRATION_SUCCESS =
            "amazon.tv.oobe.extras.deregistrationSuccess";

    /**
     * Deregister account, broadcast the result, and run runnable after account deregister finished.
     *
     * @param activity The activity whose application provides the account manager and whose UI thread runs the runnable.
     * @param postDeregisterRunnable The runnable will be running after deregister finished.
     */
    public static void deRegisterAccount(final Activity activity, final Runnable postDeregisterRunnable) {
        // The activity's application must be an OOBEApplication, or this cast throws
        // ClassCastException before any deregistration starts.
        MAPAccountManager manager =
                ((OOBEApplication) activity.getApplication()).getMapAccountManager();
        // Success and error both end in broadcastResult, so one broadcast and at most one runnable
        // call follow each deregistration.
        manager.deregisterDevice(new Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "Deregistration finished successfully");
                }
                broadcastResult(/*rebootDevice*/true);
            }

            @Override
            public void onError(Bundle errorBundle) {
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "Fail to deregister the device");
                }
                broadcastResult(/*rebootDevice*/false);
            }

            // Sent through the application context. The runnable is posted with runOnUiThread, so
            // it runs on the activity's UI thread whichever thread delivers the callback.
            private void broadcastResult(boolean rebootDevice) {
                Intent intent = new Intent();
                intent.setAction(OOBE_DEREGISTRATION_FINISHED);
                // The extra is true only when called from onSuccess.
                intent.putExtra(OOBE_DEREGISTRATION_SUCCESS,
                        rebootDevice);
                activity.getApplicationContext().sendBroadcast(intent);
                // A null runnable is allowed; the broadcast is still sent.
                if (postDeregisterRunnable != null) {
                    activity.runOnUiThread(postDeregisterRunnable);
                }
            }
        });
    }
}
