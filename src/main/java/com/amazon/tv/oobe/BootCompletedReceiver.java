/*
 * Resets AccountDisconnectReceiver from the explicitly disabled state to its manifest default at
 * each boot. A receiver whose state is already enabled or default is left unchanged.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Listens for BOOT_COMPLETED events and re-enables the AccountDisconnectReceiver if it was disabled.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = BootCompletedReceiver.class.getSimpleName();
    /**
     * A flattened component name: the package, a slash, then a class name starting with '.', which
     * unflattenFromString expands against the package.
     */
    private static final String ACCT_DISCONNECT_RCVR = "com.amazon.tv.oobe/.AccountDisconnectReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Received broadcast: " + Intent.ACTION_BOOT_COMPLETED);

        ComponentName acctDiscRcvr = ComponentName.unflattenFromString(ACCT_DISCONNECT_RCVR);
        PackageManager pm = context.getPackageManager();

        if (pm.getComponentEnabledSetting(acctDiscRcvr) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            // DEFAULT rather than ENABLED hands the state back to the manifest declaration, and
            // DONT_KILL_APP keeps this process running while the setting changes.
            pm.setComponentEnabledSetting(acctDiscRcvr, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
            Log.i(TAG, "Enabled AccountDisconnectReceiver after bootup");
        }
    }
}
