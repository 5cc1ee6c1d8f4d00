package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

/**
 * Consumes short power button press broadcasts so that no later receiver gets them.
 */
public class ShortPowerPressReceiver extends BroadcastReceiver {

    public static final String TAG = Utils.getSafeTag(ShortPowerPressReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Short power button was pressed. Consuming.");
        // This only has an effect for an ordered broadcast. Receivers of lower priority then never
        // see the press.
        abortBroadcast();
    }
}
