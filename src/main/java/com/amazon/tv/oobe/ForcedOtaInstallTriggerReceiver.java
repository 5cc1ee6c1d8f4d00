/*
 * On any broadcast it receives, asks the application singleton to remember the current setup
 * session, passing true, because an update is about to install.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

public class ForcedOtaInstallTriggerReceiver extends BroadcastReceiver {

    public static final String TAG = Utils.getSafeTag(ForcedOtaInstallTriggerReceiver.class);
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "About to install update. Remembering session");
        OOBEApplication.getInstance().rememberSession(true);
    }

}
