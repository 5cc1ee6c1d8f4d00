/*
 * Runs one Wi-Fi Protected Setup attempt and reports its progress to a ConnectingWpsFragment.
 * start() registers a network-state receiver and asks WifiManager to start WPS, and WifiManager
 * then reports back through the onStarted, onSucceeded and onFailed callbacks. Once WPS succeeds,
 * a 60-second timer waits for the receiver to see a CONNECTED network; if none comes, the attempt
 * becomes TIMEOUT. Every report goes through update(), which lets the state only move forward and
 * posts each change to the fragment's handler. stop() cancels the timer, the WPS run where needed,
 * and the receiver.
 */
package com.amazon.tv.network.wps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;

import com.amazon.tv.oobe.fragments.network.ConnectingWpsFragment;
import com.amazon.tv.sysappsinternal.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class WpsHelper extends WifiManager.WpsCallback {

    public final Context mContext;
    public final WifiManager mWifiManager;

    /**
     * 60 seconds, or 60000 ms, is the time allowed between WPS success and the network reporting
     * CONNECTED.
     */
    public static final int CONNECTION_TIMEOUT_MS = (int)TimeUnit.SECONDS.toMillis(60);
    public Timer mTimer;

    public final OnWpsUpdateListener mOnUpdateListener;
    public final int mWpsType;
    /**
     * State changes go through update(), which accepts only states with a higher ordinal than the
     * current one.
     */
    public State mState = State.INIT;
    public BroadcastReceiver mReceiver;

    public enum State {
        INIT,
        WPS_START,
        WPS_COMPLETE,
        WPS_FAILED,
        CONNECTED,
        TIMEOUT,
        CANCELED
    }

    public enum Status {
        ONSTART_PBC,
        ONSTART_PIN,
        COMPLETE,
        CONNECTED,
        FAILED_OVERLAP,
        FAILED_WEP,
        FAILED_TKIP,
        FAILED_IN_PROGRESS,
        FAILED_TIMEOUT,
        FAILED_GENERAL,
        CANCELED,
        CONNECTION_TIMEOUT
    }

    public interface OnWpsUpdateListener {
    }

    public WpsHelper(Context context, OnWpsUpdateListener listener, int wpsType) {
        mContext = context;
        mOnUpdateListener = listener;
        mWpsType = wpsType;

        // Reports CONNECTED only when WPS has already completed, so a connection that happens
        // before or without WPS success is ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                //Handle connectivity change
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra
                            (WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.DetailedState state = networkInfo.getDetailedState();

                    //If connection state changed to "CONNECTED," wps is complete
                    if (state == NetworkInfo.DetailedState.CONNECTED
                            && mState == State.WPS_COMPLETE) {
                        WifiInfo wifi = mWifiManager.getConnectionInfo();
                        if (wifi != null) {
                            //Cancel connecting timer
                            cancelTimer();

                            //Update status
                            update(State.CONNECTED, Status.CONNECTED, wifi.getSSID());
                        }
                    }
                }
            }
        };

        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Also called from the receiver thread once the connection is confirmed, so the pending
     * timeout never fires.
     */
    public final void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStarted(String pin) {
        // A non-null pin means a PIN session was started, and the pin is passed on as the payload.
        // A null pin means a push-button session.
        if (pin != null) {
            update(State.WPS_START, Status.ONSTART_PIN, pin);
        } else  {
           update(State.WPS_START, Status.ONSTART_PBC);
        }
    }

    @Override
    public void onSucceeded() {
        // The timer is armed before the state changes to WPS_COMPLETE. Its task locks the same
        // monitor as update(), and it acts only if the state is still WPS_COMPLETE after 60000 ms,
        // so an earlier CONNECTED or failure makes it do nothing.
        mTimer = new Timer("connection timeout");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (WpsHelper.this) {
                    if (mState == State.WPS_COMPLETE) {
                        update(State.TIMEOUT, Status.CONNECTION_TIMEOUT);
                    }
                }
            }
        }, CONNECTION_TIMEOUT_MS);
        update(State.WPS_COMPLETE, Status.COMPLETE);
    }

    @Override
    public void onFailed(int reason) {
        State state = State.WPS_FAILED;
        Status status;

        // The in-progress code from NetworkUtils is checked before the switch, so it always gives
        // FAILED_IN_PROGRESS.
        if (reason == NetworkUtils.getStatusCodeForWiFiOperationInProgress()) {
            status = Status.FAILED_IN_PROGRESS;
        } else {
            // Each known reason code maps to its own status, and unknown codes map to
            // FAILED_GENERAL. Only code 7 also moves the state to TIMEOUT instead of WPS_FAILED.
            switch (reason) {
                case 3:
                    status = Status.FAILED_OVERLAP;
                    break;
                case 4:
                    status = Status.FAILED_WEP;
                    break;
                case 5:
                    status = Status.FAILED_TKIP;
                    break;
                case 7:
                    state = State.TIMEOUT;
                    status = Status.FAILED_TIMEOUT;
                    break;
                default:
                    status = Status.FAILED_GENERAL;
                    break;
            }
        }

        update(state, status);
    }

    public void start() {
        //Register broadcast receiver
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver is registered before WPS starts, so a CONNECTED broadcast that comes soon
        // after success is not missed.
        mContext.registerReceiver(mReceiver, filter);

        WpsInfo config = new WpsInfo();
        config.setup = mWpsType;
        mWifiManager.startWps(config, this);
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // cancelWps is skipped only when the state is exactly WPS_COMPLETE. Every other state,
        // including INIT, WPS_START and the failed states, still triggers it.
        if (mState != State.WPS_COMPLETE) {
            mWifiManager.cancelWps(null);
        }

        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Setting the field to null makes a second stop() skip unregistering.
            mReceiver = null;
        }
    }

    // Only moves forward through the states; the listener is notified on its handler.
    public final synchronized void update(State state, Status status, String... payload) {
        // Ordinals run INIT 0 to CANCELED 6. For example, after CONNECTED (4) a later WPS_FAILED
        // (3) is ignored, but TIMEOUT (5) would still be accepted. The listener must be null or a
        // ConnectingWpsFragment because of the cast. The fragment is notified on its own handler,
        // not on the calling thread.
        if (state.ordinal() > mState.ordinal()) {
            mState = state;
            if (mOnUpdateListener != null) {
                ConnectingWpsFragment fragment = (ConnectingWpsFragment) mOnUpdateListener;
                fragment.mHandler.post(new ConnectingWpsFragment.WpsUpdateRunnable(fragment, status, payload, state));
            }
        }
    }
}
