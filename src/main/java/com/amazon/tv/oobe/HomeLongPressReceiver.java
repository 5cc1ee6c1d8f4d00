/*
 * Consumes every ordered broadcast it receives, logging only when debug logging is on for its tag.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeLongPressReceiver extends BroadcastReceiver {
    private static final String TAG = HomeLongPressReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "HOME LONGPRESS was pressed. Consuming.");
        }
        // abortBroadcast stops an ordered broadcast here, so lower-priority receivers never get
        // it.
        abortBroadcast();
    }
}
