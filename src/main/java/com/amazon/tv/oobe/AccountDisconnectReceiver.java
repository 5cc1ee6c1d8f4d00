/*
 * On each broadcast it receives, starts the registration activity, unless the device is in
 * FreeTime, where it only logs and returns.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.FreeTimeUtil;

public class AccountDisconnectReceiver extends BroadcastReceiver {
    /**
     * Cuts the simple name to 23 characters to fit the log-tag limit, so
     * "AccountDisconnectReceiver" becomes "AccountDisconnectReceiv"; a class name shorter than 23
     * characters would make substring throw.
     */
    private static final String TAG = AccountDisconnectReceiver.class.getSimpleName().substring(0, 23); //max chars

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Received broadcast from MAP: com.amazon.dcp.sso.action.account.removed");
        if (FreeTimeUtil.isInFreeTime(context)) {
            Log.i(TAG, "In Freetime, Ignoring the broadcast notification");
        } else {
            Utils.startRegistrationActivity(context);
        }
    }
}
