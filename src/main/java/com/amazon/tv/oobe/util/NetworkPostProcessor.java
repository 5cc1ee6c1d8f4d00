/*
 * Starts an external time-zone service by sending an explicit intent to a fixed package, together
 * with an extra that limits how long a response stays valid.
 */
package com.amazon.tv.oobe.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Utility to act on network connectivity, specifically kicking off ATZ request.
 */
public final class NetworkPostProcessor {
    public static NetworkPostProcessor sInstance = null;
    public static final String TAG = Utils.getSafeTag(NetworkPostProcessor.class);

    public void startAtzAction(Context context) {
        Intent intentATZ = new Intent("com.amazon.kindleautomatictimezone.START_ATZ_ACTION");
        // Setting the package makes the intent explicit, which startService requires for services
        // from Android 5.0 on; the extra allows 45000 ms, that is 45 seconds.
        intentATZ.setPackage("com.amazon.kindleautomatictimezone");
        intentATZ.putExtra("expiry_time_for_atz_response", 45000L);
        context.startService(intentATZ);
        Log.i(TAG, "started Auto Time Zone service");
    }
}
