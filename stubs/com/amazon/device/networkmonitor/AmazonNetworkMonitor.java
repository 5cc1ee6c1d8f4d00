// Stand-in for the device platform's network monitor service (not available off-device). It
// reports the internet up when Android's ConnectivityManager says the active network is
// connected, down otherwise:
//  - getLastKnownConnectionState answers from that at once;
//  - checkConnectivity checks on the main thread and broadcasts
//    "com.amazon.tv.networkmonitor.INTERNET_UP" or "...INTERNET_DOWN" (no dialog is shown here);
//  - getCurrentConnectivity checks on the main thread and sends the "up" or "down" PendingIntent
//    the caller gave (the caller's "CONFIRMED_INTERNET_UP/DOWN" broadcast).
// Android's connectivity-change broadcast also makes it broadcast INTERNET_UP/DOWN when the state
// changes, once any of its methods has been called.
package com.amazon.device.networkmonitor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AmazonNetworkMonitor {
    private static final String TAG = "AmazonNetworkMonitor";

    public static final String ACTION_INTERNET_UP = "com.amazon.tv.networkmonitor.INTERNET_UP";
    public static final String ACTION_INTERNET_DOWN = "com.amazon.tv.networkmonitor.INTERNET_DOWN";

    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED
    }

    /** How a failed check is told to the user on the device; no dialog is shown here. */
    public enum NagBehavior {
        CHECK_IMMEDIATE,
        SHOW_ALWAYS,
        SUPPRESS
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static ConnectionState sLastBroadcastState;
    private static boolean sWatching;

    private AmazonNetworkMonitor() {
    }

    public static ConnectionState getLastKnownConnectionState(Context context) {
        watch(context);
        return probe(context);
    }

    public static void checkConnectivity(final Context context, final NagBehavior behavior) {
        watch(context);
        final Context app = appContext(context);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                final ConnectionState state = probe(app);
                Log.i(TAG, "checkConnectivity(" + behavior + "): " + state);
                broadcast(app, state);
            }
        });
    }

    public static void getCurrentConnectivity(final Context context, final PendingIntent onUp,
            final PendingIntent onDown, final int timeout) {
        watch(context);
        final Context app = appContext(context);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                final ConnectionState state = probe(app);
                Log.i(TAG, "getCurrentConnectivity(timeout " + timeout + "): " + state);
                final PendingIntent reply = state == ConnectionState.CONNECTED ? onUp : onDown;
                if (reply != null) {
                    try {
                        reply.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.i(TAG, "Connectivity reply was cancelled");
                    }
                }
            }
        });
    }

    private static Context appContext(Context context) {
        final Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    @SuppressWarnings("deprecation")
    static ConnectionState probe(Context context) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        return active != null && active.isConnected()
                ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    private static synchronized void broadcast(Context context, ConnectionState state) {
        sLastBroadcastState = state;
        context.sendBroadcast(new Intent(
                state == ConnectionState.CONNECTED ? ACTION_INTERNET_UP : ACTION_INTERNET_DOWN));
    }

    @SuppressWarnings("deprecation")
    private static synchronized void watch(Context context) {
        if (sWatching) {
            return;
        }
        sWatching = true;
        final Context app = appContext(context);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                final ConnectionState state = probe(app);
                if (state != sLastBroadcastState) {
                    broadcast(app, state);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
