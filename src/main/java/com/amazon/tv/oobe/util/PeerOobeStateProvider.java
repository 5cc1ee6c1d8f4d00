/*
 * Holds the last known setup state of a peer device, its configuration, and listeners for state
 * changes and rename requests. The state starts as CLEAR, and the getter is the only method.
 */
package com.amazon.tv.oobe.util;

import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.model.PeerOobeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides another device state
 */
public class PeerOobeStateProvider {

    /**
     * Listeners receive the new state together with the peer configuration.
     */
    public List<PeerOobeStateChangeListener> mListeners = new ArrayList<>();
    public RSEHelper.State mPeerState = RSEHelper.State.CLEAR;
    public PeerOobeConfig mPeerOobeConfig;
    public RseRenameRequestListener mRseRenameRequestListener;

    public RSEHelper.State getPeerState() {
        return mPeerState;
    }

    public interface PeerOobeStateChangeListener {
        void onOobeStateChaged(RSEHelper.State state, PeerOobeConfig peerOobeConfig);
    }

    /**
     * Result of a rename request: onSuccess, or onError with an integer code.
     */
    public interface RseRenameRequestListener {
        void onSuccess();
        void onError(int errorCode);
    }
}
