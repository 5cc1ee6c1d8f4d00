/*
 * Plays audible pairing cues and ties them to a lifecycle state machine that the caller drives
 * through setEarconLifecycleState. INITIALIZED creates the MediaPlayer, AudioFeedbackManager and
 * AccessibilityManager that the other states use, so it has to come first. RESUMED subscribes to
 * accessibility changes and to pairing connectivity events, and PAUSED and FINISHED undo those
 * subscriptions. Accessibility changes, discovery completion and remote status reports all lead to
 * evaluateAccessibilityStateAndPlayEarcon. That method plays the success sound unless
 * accessibility and touch exploration are both on.
 */
package com.amazon.tv.oobe;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.connectivity.IAutoPairConnectivityCallback;
import com.amazon.tv.oobe.connectivity.IAutoPairConnectivityManager;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.util.AudioFeedbackManager;
import com.amazon.tv.oobe.util.Utils;

public class PairingEarconHelper
        implements AccessibilityManager.AccessibilityStateChangeListener,
                AccessibilityManager.TouchExplorationStateChangeListener {

    public static final String TAG = Utils.getSafeTag(PairingEarconHelper.class);
    public MediaPlayer mMediaPlayer;
    public AudioFeedbackManager mAudioFeedbackManager;
    public AccessibilityManager mAccessibilityManager;
    /**
     * Last state stored by setEarconLifecycleState; null until the first transition.
     */
    public EarconLifecycleState mEarconLifecycleState;
    public final Context mContext;
    public IAutoPairConnectivityCallback mOobeConnectivityCallback;
    /**
     * Stays null on the right-hand screen of a separate-screen RSE, and every connectivity call
     * below is skipped when it is null.
     */
    public AutoPairConnectivity mAutoPairConnectivity;

    /**
     * Keeps the connectivity object only when the device is not an RSE, when its screens are not
     * separate, or when this is not the right RSE. The right RSE screen therefore never registers
     * for remote status callbacks.
     */
    public PairingEarconHelper(Context context, boolean isRse,
                               RSEHelper rseHelper,
                               AutoPairConnectivity autoPairConnectivity) {
        mOobeConnectivityCallback = new AutoPairConnectivityCallback();
        mContext = context;
        boolean isRightRseScreen = isRse && rseHelper.targetsSeparateScreens()
                && rseHelper.isRightRSE();
        if (!isRightRseScreen) {
            mAutoPairConnectivity = autoPairConnectivity;
        }
    }

    /**
     * Needs INITIALIZED to have run, because it reads mAccessibilityManager without a null check.
     * In both branches the queue is stopped and emptied first, so an earlier start or success
     * sound never keeps playing alongside the new decision.
     */
    public final void evaluateAccessibilityStateAndPlayEarcon() {
        Log.i(TAG, "evaluateAccessibilityStateAndPlayEarcon");

        // Silence requires both flags. For example, accessibility on with touch exploration off
        // still takes the else branch and plays the success sound.
        if (mAccessibilityManager.isEnabled() && mAccessibilityManager.isTouchExplorationEnabled()) {

            Log.i(TAG, "clear sound resources");
            if (null != mAudioFeedbackManager) {
                mAudioFeedbackManager.stop();
                mAudioFeedbackManager.mCurrentSequence.clear();
            }

        } else {

            if (null != mAudioFeedbackManager) {
                mAudioFeedbackManager.stop();
                mAudioFeedbackManager.mCurrentSequence.clear();
                // Only the success sound is queued. The repeat delay and the two start arguments
                // are passed straight to AudioFeedbackManager, which gives them their meaning.
                mAudioFeedbackManager.addSoundResource(R.raw.amz_acc_system_remote_pairing_success);
                mAudioFeedbackManager.mRepeatDelay = 20000;
                mAudioFeedbackManager.start(10000, 900000L);
            }
        }
    }

    /**
     * The enabled flag is ignored in both listeners; the method reads both flags again, so a
     * change to either one re-decides the sound.
     */
    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        evaluateAccessibilityStateAndPlayEarcon();
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        evaluateAccessibilityStateAndPlayEarcon();
    }

    /**
     * Works as a one-way state machine. A call with the current state is ignored, and once
     * DESTROYED has been stored every later call is ignored. For example, calling RESUMED twice
     * adds the accessibility listeners only once.
     */
    public void setEarconLifecycleState(EarconLifecycleState nextState) {

        Log.i(TAG, "currentState: " + mEarconLifecycleState + " nextState: " + nextState);
        // Prevent re-entrance of the same state
        if (mEarconLifecycleState != nextState
                && (mEarconLifecycleState == null
                        || !mEarconLifecycleState.equals(EarconLifecycleState.DESTROYED))) {

            switch (nextState) {
                case INITIALIZED:
                    // Each INITIALIZED builds a new player and feedback manager, so going from
                    // FINISHED back to INITIALIZED restores what FINISHED released.
                    mMediaPlayer = new MediaPlayer();
                    mAudioFeedbackManager =
                            new AudioFeedbackManager(
                                    mContext.getApplicationContext(), mMediaPlayer);
                    mAccessibilityManager =
                            (AccessibilityManager)mContext.getApplicationContext()
                                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
                    break;
                case RESUMED:
                    Log.i(TAG, "resume Earcon receivers");
                    mAccessibilityManager.addAccessibilityStateChangeListener(PairingEarconHelper.this);
                    mAccessibilityManager.addTouchExplorationStateChangeListener(PairingEarconHelper.this);
                    if (mAutoPairConnectivity != null) {
                        // The callback is registered before the query so that the query's answer
                        // reaches onRemoteConnectionStatusAvailable, which picks between the
                        // pairing and success sounds.
                        mAutoPairConnectivity.registerCallback(mOobeConnectivityCallback);
                        mAutoPairConnectivity.resetDiscoveryCycleCount();
                        mAutoPairConnectivity.queryForConnectedRemote();
                    }
                    break;
                case PAIRING_STARTED:
                    Log.i(TAG, "play Pairing Earcon");
                    // Play first beep only if accessibility is not enabled.
                    if (!mAccessibilityManager.isEnabled() || !mAccessibilityManager.isTouchExplorationEnabled()) {
                        // The sequence is not cleared here. A later
                        // evaluateAccessibilityStateAndPlayEarcon stops it and clears it before it
                        // queues the success sound.
                        mAudioFeedbackManager.addSoundResource(R.raw.amz_acc_system_remote_pairing_start);
                        mAudioFeedbackManager.mRepeatDelay = 20000;
                        mAudioFeedbackManager.start(0, 900000L);
                    }
                    break;
                case PAUSED:
                    Log.i(TAG, "pause Earcon receivers");

                    // PAUSED stops playback but keeps the player and the manager, so a later
                    // RESUMED can reuse them without a new INITIALIZED.
                    if (mAudioFeedbackManager != null) {
                        mAudioFeedbackManager.stop();
                        mAudioFeedbackManager.mCurrentSequence.clear();
                    }
                    mAccessibilityManager.removeAccessibilityStateChangeListener(PairingEarconHelper.this);
                    mAccessibilityManager.removeTouchExplorationStateChangeListener(PairingEarconHelper.this);
                    if (mAutoPairConnectivity != null) {
                        mAutoPairConnectivity.unRegisterCallback();
                    }
                    break;
                case FINISHED:
                    if (mMediaPlayer != null) {
                        if (mAudioFeedbackManager != null) {
                            Log.i(TAG, "Clearing all the sound resources");
                            mAudioFeedbackManager.stop();
                            mAudioFeedbackManager.mCurrentSequence.clear();
                        }
                        // The player is released, and both fields are nulled so that later null
                        // checks skip the audio calls until INITIALIZED runs again.
                        mMediaPlayer.release();
                        mAudioFeedbackManager = null;
                        mMediaPlayer = null;
                    }
                    if (mAutoPairConnectivity != null) {
                        mAutoPairConnectivity.unRegisterCallback();
                    }
                    break;
                default:
                    // Do nothing
                    break;
            }
            // The new state is stored after its actions. DESTROYED has no case and falls to
            // default, but it is still stored and so blocks every later transition.
            mEarconLifecycleState = nextState;
        }
    }

    /**
     * Inner, not static, so the callbacks can call the outer instance's methods and read mContext.
     */
    public class AutoPairConnectivityCallback implements IAutoPairConnectivityCallback {

        @Override
        public void onRemoteDeviceConnected(String bleAddress) {
        }

        @Override
        public void onOobeDiscoveryComplete(IAutoPairConnectivityManager.DeviceCategory deviceCategory) {
            evaluateAccessibilityStateAndPlayEarcon();
        }

        @Override
        public void onAutoPairTroubleshootTimeout() {
            // Nothing to be done.
        }

        @Override
        public void onRemoteConnectionStatusAvailable(boolean isRemoteConnected, String bleAddress) {
            Log.i(TAG, "is remote connected" + isRemoteConnected);
            // If the remote is connected, the success sound is evaluated at once. If it is not
            // connected, remote type 1 still leads to the success path; any other type, or a
            // device without the feature, starts the pairing beep instead. For example, type 2
            // while disconnected leads to PAIRING_STARTED.
            if (!isRemoteConnected) {
                // Check whether the device's default remote is an Amazon remote.
                boolean isAmazonRemote = false;
                if (mContext.getPackageManager().hasSystemFeature("com.fireos.sdk.device_model_info")
                        && mContext.getPackageManager().hasSystemFeature("com.fireos.sdk.device_model_info", 2)) {
                    int remoteType = ((DeviceModelInfoManager) mContext.getSystemService("devicemodelinfo"))
                            .getRemoteType();
                    Log.i(Utils.TAG, "Default Remote type = " + remoteType);
                    if (remoteType == 1) {
                        isAmazonRemote = true;
                    }
                } else {
                    Log.i(Utils.TAG, "Unable to get default remote type");
                }
                if (!isAmazonRemote) {
                    // Pairing not complete yet.
                    setEarconLifecycleState(EarconLifecycleState.PAIRING_STARTED);
                    return;
                }
            }
            evaluateAccessibilityStateAndPlayEarcon();
        }

    }

    /**
     * States for lifecycle of this helper class. Used to trigger corresponding actions when state
     * of the helper class is set.
     */
    public enum EarconLifecycleState {
        DESTROYED, INITIALIZED, PAUSED, RESUMED, PAIRING_STARTED, FINISHED
    }
}
