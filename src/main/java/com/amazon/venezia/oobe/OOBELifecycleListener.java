/*
 * Connects the app store to the setup flow's lifecycle. On creation it stores the context,
 * registers a pre-initialization receiver on the local broadcast bus for the native account page
 * action, and starts the easy-upgrade client library with an apps-restore handler. On destruction
 * it unregisters that receiver. The stored context is the state the two callbacks share, so
 * cleanup only happens after a creation that received a non-null context.
 */
package com.amazon.venezia.oobe;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amazon.tv.easyupgradeclientlib.EUClientLib;
import com.amazon.tv.oobe.IOOBELifecycleNotifier;
import com.amazon.venezia.oobe.easyupgrade.AppsRestoreHandler;
import com.amazon.venezia.oobe.util.OOBEPreInitializeBroadcastReceiver;

public class OOBELifecycleListener implements IOOBELifecycleNotifier {

    public static final String TAG = "AmazonAppstore.OOBE." + OOBELifecycleListener.class.getSimpleName();

    public OOBEPreInitializeBroadcastReceiver preInitBroadcastReceiver;
    public Context context;

    @Override
    public void onOOBECreated(Context context) {
        Log.i(TAG, "OOBE created; Initalizing app store OOBE");
        this.context = context;

        preInitBroadcastReceiver = new OOBEPreInitializeBroadcastReceiver();
        if (context != null) {
            final IntentFilter filter = new IntentFilter("com.amazon.tv.oobe.action.native_accountPage");
            LocalBroadcastManager.getInstance(context).registerReceiver(preInitBroadcastReceiver, filter);
        }

        if (this.context == null) {
            Log.e(TAG, "Context is null. Not initialising EUClientLib");
        } else {
            // The library and the restore handler get the application context rather than the
            // context passed in.
            Context applicationContext = this.context.getApplicationContext();
            EUClientLib.getInstance().initializeEUClientLib(applicationContext, new AppsRestoreHandler(applicationContext));
        }
    }

    @Override
    public void onOOBEDestroyed() {
        Log.i(TAG, "OOBE destroyed; Cleaning up");

        if (this.context != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(preInitBroadcastReceiver);
        }
    }
}
