/*
 * Handles the boot-completed broadcast by restoring normal key handling and, for unregistered
 * devices, scheduling a network check. It resolves AccountHelper from the application's Dagger
 * component at receive time instead of through injection. When an OOBE session is active nothing
 * is changed. Otherwise remote buttons, short power press and home long press are re-enabled, and
 * NetworkDetectorService is scheduled if connected frozen mode is unsupported and no account is
 * registered.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.network.NetworkDetectorService;
import com.amazon.tv.oobe.util.Utils;

public class BootCompleteReceiver extends BroadcastReceiver {

    public static final String TAG = Utils.getSafeTag(BootCompleteReceiver.class);

    public AccountHelper mAccountHelper;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Received boot complete");
        // Reassigned on every broadcast from the application-wide component, since the receiver is
        // not injected.
        mAccountHelper =
                ((DaggerOobeApplicationComponent) OOBEApplication.getInstance()
                        .getOobeApplicationComponent()).accountHelperProvider.get();

        boolean isOobeInSession = OOBEApplication.getInstance().isOobeInSession();
        Log.i(TAG, "Is OOBE in session? " + isOobeInSession);
        if (!isOobeInSession) {
            Utils.permitRemoteButtons(context);
            Utils.enableDeviceShortPowerPress(TAG, context);
            Utils.enableHomeLongPress(TAG, context);
            Context applicationContext = context.getApplicationContext();
            boolean connectedFrozenModeUnsupported = Utils.
                    isConnectedFrozenModeUnsupported(applicationContext);
            boolean isRegistered = mAccountHelper.isRegistered();
            // Both conditions are required: a registered device, or one supporting connected
            // frozen mode, skips the scheduling and keeps its network connection.
            if (connectedFrozenModeUnsupported && !isRegistered) {
                Log.i(TAG, "Network connection should be purged as user has not registered.");
                NetworkDetectorService.scheduleService(applicationContext);
            }
        } else {
            Log.i(TAG, "OOBE is active, finishing");
        }
    }
}
