/*
 * Receives the peer device's setup state as a broadcast and publishes it to the shared
 * PeerOobeStateProvider. The STATE extra is parsed into RSEHelper.State. Only COMPLETED also
 * carries a config built from further extras. The provider's fields are set before any listener is
 * told, so listeners that read the provider see the new values. A state name that does not parse
 * is logged, and nothing is changed.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.model.PeerOobeConfig;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;

public class PeerOobeStateReceiver extends BroadcastReceiver {
    public static final String TAG = PeerOobeStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("com.amazon.tv.oobe.extras.STATE");
        RSEHelper.State peerState;
        try {
            peerState = RSEHelper.State.valueOf(state);
            Log.i(TAG, String.format("Received peer rse oobe state %s", peerState));

            PeerOobeConfig peerOobeConfig = null;
            // Any state other than COMPLETED stores a null config, which overwrites a config saved
            // by an earlier COMPLETED broadcast.
            if (RSEHelper.State.COMPLETED.equals(peerState)) {
                // on completed, we should extract the rse config coming from the peer device as well.
                String preAuthLink = intent.getStringExtra("com.amazon.tv.oobe.extras.PRE_AUTH_LINK");
                String wifiName = intent.getStringExtra("com.amazon.tv.oobe.extras.WIFI_NAME");
                String wifiPass = intent.getStringExtra("com.amazon.tv.oobe.extras.WIFI_PASS");
                // When the security extra is missing, -1 is passed to the config.
                int wifiSecurityType = intent.getIntExtra("com.amazon.tv.oobe.extras.WIFI_SECURITY", -1);
                String rsePosition = intent.getStringExtra("com.amazon.tv.oobe.extras.RSE_POSITION");
                peerOobeConfig = new PeerOobeConfig(
                        wifiName, wifiPass, wifiSecurityType, preAuthLink, rsePosition);
            }

            PeerOobeStateProvider peerOobeStateProvider =
                    OOBEApplication.getInstance().getPeerOobeStateProvider();
            peerOobeStateProvider.mPeerState = peerState;
            peerOobeStateProvider.mPeerOobeConfig = peerOobeConfig;

            // Listeners are called one after another on the thread that runs onReceive, in the
            // order of the provider's list.
            for (PeerOobeStateProvider.PeerOobeStateChangeListener listener :
                    peerOobeStateProvider.mListeners) {
                listener.onOobeStateChaged(peerState, peerOobeConfig);
            }
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Exception while setting peer state, unknown state", ex);
        }
    }
}
