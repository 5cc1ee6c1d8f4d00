package com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConfiguration;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WpaPskType;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This class is used to provide details about how the Provisionable device is connected to a Wi-Fi
 * network. It encompasses classes and processes needed to obtain the data.
 */
public class DeviceWifiConnectionDetails {
    public final WifiManager mWifiManager;
    public final DeviceConfiguredNetworkHelper mNetworkHelper;
    public final Context mContext;
    public WifiInfo mWifiInfo;
    public final String TAG = DeviceWifiConnectionDetails.class.getSimpleName();
    public boolean mHasCleanupDone = false;

    /**
     * Hit by the connectivity test when the state becomes LOOKING_FOR_CAPTIVE_PORTAL.
     */
    public static final String TEST_URL = "https://captiveportal.example/generate_204";

    /**
     * A BSSID equal to this is treated as not connected, and details then come from the target
     * configuration.
     */
    public static final String NOT_WIFI_BSSID = "00:00:00:00:00:00";

    /**
     * Network id reported by WifiInfo when not on any network.
     */
    public static final int NEGATIVE_NETWORK_ID = -1;

    public static final int CONNECTION_ATTEMPTS_ALLOWED = 2;
    /**
     * Static, so shared by all instances. -1 means no attempt in progress. It is set to
     * CONNECTION_ATTEMPTS_ALLOWED when an attempt starts, decremented on each ASSOCIATED, and
     * reset to -1 on terminal states and CONNECTED.
     */
    public static int mConnectionAttemptsRemaining = -1;

    /**
     * Upper bound for waitForWifiConnected; it returns after this even if the latch was never
     * released.
     */
    public long MAX_TIMEOUT_LATCH_SECONDS = 60; // 1 min.
    public boolean mWaitForWifiConnection = true;
    public boolean mIsWifiConnectionReceiverRegistered = false;
    /**
     * Stays false until ASSOCIATED in the current attempt, so authentication errors arriving
     * earlier are not reported as a bad password.
     */
    public boolean mShouldActOnSupplicantStateBadPSK = false;

    /**
     * Released on CONNECTED or a bad PSK. It is replaced in resetStateForNewAttempt because a
     * CountDownLatch cannot be reset.
     */
    public CountDownLatch mWifiLatch = new CountDownLatch(1);

    public ProvisionerSessionManager mProvisionerManager;

    /**
     * Wi-Fi Connection state which is stored until it is attached to a call to {@link
     * ProvisionerSessionManager#onWifiConnectionUpdated(WifiConnectionDetails)}.
     */
    public WifiConnectionDetails.State mWifiConnectionState;
    public final WifiConnectionStateChangeReceiver mWifiConnectionStateChangeReceiver;
    public WifiConfiguration mTargetWifiConfiguration;
    public NetworkInfo.DetailedState mState;


    public DeviceWifiConnectionDetails(final WifiManager wifiManager,
                                       final DeviceConfiguredNetworkHelper networkHelper,
                                       final WifiConnectionDetails.State wifiConnectionState,
                                       final Context context) {
        mWifiManager = wifiManager;
        mNetworkHelper = networkHelper;
        mWifiConnectionState = wifiConnectionState;
        mContext = context;
        mWifiConnectionStateChangeReceiver = new WifiConnectionStateChangeReceiver();
    }

    /**
     * Runs the network connectivity test against the given URL in the background and resets the
     * network state to the state it reports.
     */
    private void checkNetworkStatus(final URL url) {
        WJLog.d(TAG, "Check Network Status. Hitting URL = " + url);

        final NetworkStatus.NetworkStatusUpdatedCallback networkStatusUpdatedCallback
                = new NetworkStatus.NetworkStatusUpdatedCallback() {
            @Override
            public void onStateUpdated(final WifiConnectionDetails.State newWifiConnectionState) {
                resetNetworkState(newWifiConnectionState);
            }
        };
        final AsyncTask<Void, Void, WifiConnectionDetails.State> networkStatus =
                new NetworkStatus(networkStatusUpdatedCallback, url);

        WJLog.d(TAG, "Executing network connectivity test.");
        // Runs asynchronously. The result comes back through resetNetworkState, which drops it if
        // cleanup has already happened.
        networkStatus.execute();
    }

    /**
     * Helper method to provide the {@link WifiConnectionDetails} of the target network.
     *
     * @param connectionState The wifi connection state to be used in the wifi connection details.
     * @return {@link WifiConnectionDetails} with filled in details from the target configuration
     */
    private WifiConnectionDetails createDetailsBasedOnTargetConfiguration(
            final WifiConnectionDetails.State connectionState) {
        WJLog.i(TAG, "Creating wifi details based target configuration");
        // Also throws IllegalStateException below if no target configuration was set by
        // resetStateForNewAttempt, so the fallback paths in getRefreshedConnectionDetails need
        // one.
        if (connectionState == null) {
            throw new IllegalArgumentException("connectionState can not be null");
        } else if (mTargetWifiConfiguration != null) {
            return new WifiConnectionDetails(
                    mTargetWifiConfiguration.getSsid(),
                    mTargetWifiConfiguration.getKeyManagement(),
                    mTargetWifiConfiguration.getWpaPskType(),
                    connectionState);
        } else {
            WJLog.e(TAG, "No Target Wifi Configuration to use to fill in details, avoiding "
                    + "passing null configuration data");
            throw new IllegalStateException(
                    "No Target Wifi Configuration to use to " + "fill in details");
        }
    }

    private URL getConnectionTestURL() {
        try {
            return new URL(TEST_URL);
        } catch (final IOException e) {
            throw new RuntimeException("Bad URL (" + TEST_URL + ") passed in to test the connection.",
                    e);
        }
    }

    private void onNetworkStateChanged(final NetworkInfo networkInfo,
                                       final WifiInfo wifiInfo) {
        WJLog.i(TAG,
                "onNetworkStateChanged: " + "state=" + networkInfo
                        .getDetailedState()
        );

        mState = networkInfo.getDetailedState();
        // Switches on the coarse state. A Wi-Fi CONNECTED only means ASSOCIATED here;
        // State.CONNECTED is reached only through resetNetworkState.
        switch (networkInfo.getState()) {
            case CONNECTED:
                updateNetworkState(WifiConnectionDetails.State.ASSOCIATED, wifiInfo);
                break;
            case DISCONNECTED:
                updateNetworkState(WifiConnectionDetails.State.DISCONNECTED, wifiInfo);
                break;
            // Falls through to default, so nothing happens.
            case CONNECTING:
                // no-op: we'll benefit from the SupplicantState.ASSOCIATING notification.
            default:
                // do nothing
                break;
        }
    }

    /**
     * Handle SUPPLICANT_STATE_CHANGED_ACTION broadcasts. Includes handling password errors during
     * connection.
     *
     * @param supplicantState this is the state of the supplicant
     * @param supplicantError the supplicant error code, if disconnected
     */
    private void onSupplicantStateChanged(final SupplicantState supplicantState,
                                          final int supplicantError) {
        WJLog.i(TAG,
                "onSupplicantStateChanged: supplicantState=" + supplicantState + ", "
                        + "supplicantError=" + supplicantError);
        // A bad PSK counts only once the attempt has reached ASSOCIATED. ASSOCIATING maps to
        // CONNECTING.
        if (supplicantState.equals(SupplicantState.DISCONNECTED)
                && supplicantError == WifiManager.ERROR_AUTHENTICATING
                && shouldActOnSupplicantStateBadPSK()) {
            resetNetworkState(WifiConnectionDetails.State.CONNECTION_FAILED_PSK_AUTHENTICATION);
        } else if (supplicantState.equals(SupplicantState.ASSOCIATING)) {
            resetNetworkState(WifiConnectionDetails.State.CONNECTING);
        }
    }

    /**
     * Get the most up-to-date {@link WifiConnectionDetails} about the Wifi connection.
     *
     * @param wifiInfo the wifiInfo to create the WifiConnectionDetails from. May be null, in which
     *                 case it will poll the wifiInfo from the system.
     */
    private WifiConnectionDetails getRefreshedConnectionDetails(final WifiInfo wifiInfo) {
        final WifiInfo newWifiInfo = wifiInfo == null ? mWifiManager.getConnectionInfo() : wifiInfo;

        // After a bad-PSK failure with no network joined, details come from the target
        // configuration.
        if (mWifiConnectionState == WifiConnectionDetails.State.CONNECTION_FAILED_PSK_AUTHENTICATION
                && newWifiInfo.getNetworkId()
                == NEGATIVE_NETWORK_ID) {
            WJLog.d(TAG, "refreshConnectionDetails; Wifi Connection State is " + mWifiConnectionState);
            return createDetailsBasedOnTargetConfiguration(mWifiConnectionState);
        } else if (newWifiInfo == null
                || newWifiInfo.getNetworkId() == NEGATIVE_NETWORK_ID
                || NOT_WIFI_BSSID.equals(newWifiInfo.getBSSID())) {
            WJLog.d(TAG,
                    "refreshConnectionDetails; Wifi Info = " + newWifiInfo + " Network Id = " + newWifiInfo
                            .getNetworkId());
            return createDetailsBasedOnTargetConfiguration(mWifiConnectionState);
        } else {
            // Looks up the configured network to get its key management. If it is not found, the
            // target configuration is used instead.
            final android.net.wifi.WifiConfiguration wcImpl = mNetworkHelper.getWifiConfiguration(
                    newWifiInfo.getNetworkId());

            if (wcImpl == null) {
                return createDetailsBasedOnTargetConfiguration(mWifiConnectionState);
            }

            return new WifiConnectionDetails(
                    newWifiInfo.getSSID(),
                    WifiKeyManagement.getWifiKeyManagement(wcImpl),
                    WpaPskType.getWpaPskType(wcImpl),
                    mWifiConnectionState);
        }
    }

    /**
     * Updating network state.
     *
     * @param newConnectionState new state of the connection to the network
     * @param wifiInfo           wifiInfo associated with the state, if available.
     */
    private synchronized void updateNetworkState(final WifiConnectionDetails.State newConnectionState,
                                                 final WifiInfo wifiInfo) {
        WJLog.i(TAG, "updateNetworkState: state=" + newConnectionState.getDescription());

        // A repeated state is ignored, so the manager is not notified twice.
        if (newConnectionState == mWifiConnectionState) {
            // not much to do here.
            return;
        }

        // still inside an attempt; store the newConnectionState.
        if (newConnectionState == WifiConnectionDetails.State.INITIATING_CONNECTION_ATTEMPT
                || newConnectionState == WifiConnectionDetails.State.CONNECTED
                || mConnectionAttemptsRemaining >= 0) {
            mWifiConnectionState = newConnectionState;
        }

        switch (newConnectionState) {
            case INITIATING_CONNECTION_ATTEMPT:
                mConnectionAttemptsRemaining = CONNECTION_ATTEMPTS_ALLOWED;
                WJLog.d(TAG,
                        "Initiating new attempt " + mConnectionAttemptsRemaining + " connection attempts "
                                + "remaining");
                break;
            case ASSOCIATED:
                // Snapshot of the association taken when it happens.
                mWifiInfo = mWifiManager.getConnectionInfo();
                // it's now in the supplicant, so, let's only act on fresh password mismatches.
                WJLog.d(TAG, "Decrementing attempts remaining");
                mConnectionAttemptsRemaining -= 1;
                WJLog.d(TAG, "Will start to act on supplicant state bad psk changes now.");
                mShouldActOnSupplicantStateBadPSK = true;
                break;
            case DISCONNECTED:
            case CONNECTION_FAILED_TIMEOUT:
            case CONNECTION_FAILED_NEED_EULA_ACCEPTANCE:
                // Terminal states: stop waiting for the connection and notify the manager.
                WJLog.d(TAG, "Don't wait for wifi connection, terminal state");
                // The latch is not released here, so a waiter returns only at the timeout.
                // shouldWaitForWifiConnected reports false instead.
                mWaitForWifiConnection = false;
                mConnectionAttemptsRemaining = -1;
                // registerProvisionerManager must have been called before any terminal, bad-PSK or
                // CONNECTED state is reached.
                mProvisionerManager.onWifiConnectionUpdated(getRefreshedConnectionDetails());
                break;
            case CONNECTION_FAILED_PSK_AUTHENTICATION:
                WJLog.d(TAG, "Bad PSK; notifying manager");
                // Set explicitly because the guard above skips storing outside an attempt.
                // getRefreshedConnectionDetails relies on this state to choose the
                // target-configuration branch.
                mWifiConnectionState = newConnectionState;
                WJLog.d(TAG, "mWifiConnectionState = " + mWifiConnectionState);
                // The manager is notified before the latch releases the waiter.
                mProvisionerManager.onWifiConnectionUpdated(getRefreshedConnectionDetails());
                mWaitForWifiConnection = false;
                mWifiLatch.countDown();
                break;
            case CONNECTED:
                mWifiLatch.countDown();
                mProvisionerManager.onWifiConnectionUpdated(getRefreshedConnectionDetails());
                // Ends the attempt, so later states are not stored until the next INITIATING.
                mConnectionAttemptsRemaining = -1;
                break;
            case LOOKING_FOR_CAPTIVE_PORTAL:
                checkNetworkStatus(getConnectionTestURL());
                break;
            case CONNECTING:
                break;
            default:
                // Any new State value must get a case here, or this throws.
                throw new UnsupportedOperationException(
                        "Unknown connection state (" + newConnectionState.getValue() + "): "
                                + newConnectionState.getDescription());
        }

    }

    /**
     * Unregisters the Wi-Fi connection state change receiver and marks this object as cleaned up.
     */
    public void cleanup() {
        try {
            // Throws IllegalArgumentException if the receiver was never registered. In that case
            // mHasCleanupDone stays false.
            mContext.unregisterReceiver(mWifiConnectionStateChangeReceiver);
            mIsWifiConnectionReceiverRegistered = false;

            //To identify if there are any attempts made to use the object after
            //cleanup is done.
            mHasCleanupDone = true;
        } catch (final IllegalArgumentException e) {
            WJLog.e(TAG, "WifiConnectionStateChangeReceiver is not registered.");
        }
    }

    public WifiConnectionDetails getRefreshedConnectionDetails() {
        return getRefreshedConnectionDetails(mWifiManager.getConnectionInfo());
    }

    public NetworkInfo.DetailedState getState() {
        // Use after cleanup is only logged; the last state is still returned.
        if (mHasCleanupDone) {
            WJLog.e(TAG, "Trying to get the network state after clean up is done.");
        }

        return this.mState;
    }

    public boolean isNetworkConnected() {
        if (mHasCleanupDone) {
            WJLog.e(TAG, "Trying to check if network is connected after clean up is done.");
        }
        return mWifiConnectionState == WifiConnectionDetails.State.CONNECTED;
    }

    /**
     * Register the {@link ProvisionerSessionManager} that is notified of Wi-Fi connection updates.
     */
    public void registerProvisionerManager(final ProvisionerSessionManager provisionerManager) {
        this.mProvisionerManager = provisionerManager;
    }

    /**
     * Update the network state to the given state, unless cleanup is already done.
     *
     * @param connectionState the new state of the connection.
     */
    public void resetNetworkState(final WifiConnectionDetails.State connectionState) {
        WJLog.d(TAG, "Resetting network state");

        // After cleanup every update is dropped, including late connectivity-test results.
        if (!mHasCleanupDone) {
            WJLog.d(TAG, "resetNetworkState. Wifi Connection Details State = " + connectionState);
            updateNetworkState(connectionState, /* wifi info */null);
        } else {
            WJLog.e(TAG, "Trying to reset network state after clean up is done.");
        }
    }


    /**
     * Reset the state of the connection for a new attempt, registering the state change receiver
     * if it is not registered yet.
     *
     * @param wifiConfiguration the wifiConfiguration for the network targeted by the new
     *                          connection attempt.
     */
    public void resetStateForNewAttempt(final WifiConfiguration wifiConfiguration) {
        WJLog.d(TAG,
                "Resetting Network State for new attempt to network: " + wifiConfiguration.getSsid());
        // Registers at most once. After cleanup the receiver is never registered again, but the
        // fields below are still reset.
        if (!mIsWifiConnectionReceiverRegistered && !mHasCleanupDone) {
            //not registered so register receiver before waiting for latch.
            WJLog.d(TAG, "Registering WifiConnectionStateChangeReceiver");
            mContext.registerReceiver(
                    mWifiConnectionStateChangeReceiver, mWifiConnectionStateChangeReceiver
                            .getIntentFilter());
            mIsWifiConnectionReceiverRegistered = true;
        } else if (mHasCleanupDone) {
            //Registering the object again, after its cleanup.
            WJLog
                    .e(TAG, "Trying to register WifiConnectionStateChangeReceiver after clean up is done.");
        } else {
            WJLog.e(TAG, "WifiConnectionStateChangeReceiver is already registered.");
        }
        mWaitForWifiConnection = true;
        // Bad-PSK errors are ignored again until this attempt reaches ASSOCIATED.
        mShouldActOnSupplicantStateBadPSK = false;
        mTargetWifiConfiguration = wifiConfiguration;
        mWifiLatch = new CountDownLatch(1);
    }

    /**
     * A wifi connection state change receiver. Handles wifi connection changes
     */
    public class WifiConnectionStateChangeReceiver extends BroadcastReceiver {
        public IntentFilter getIntentFilter() {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            return intentFilter;
        }

        @Override
        public void onReceive(final Context context,
                              final Intent intent) {
            final String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }

            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    onNetworkStateChanged((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO),
                            (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO));
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    onSupplicantStateChanged((SupplicantState) intent
                                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE),
                            intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0)
                    );
                    break;
                default:
                    WJLog.w(TAG, "Received unhandled broadcast " + action);
                    break;
            }
        }
    }

    public boolean shouldActOnSupplicantStateBadPSK() {
        return mShouldActOnSupplicantStateBadPSK;
    }

    public boolean shouldWaitForWifiConnected() {
        return this.mWaitForWifiConnection;
    }

    public void waitForWifiConnected() {
        try {
            // Returns on release, timeout or interrupt, and does not report which. The interrupt
            // is only logged.
            mWifiLatch.await(MAX_TIMEOUT_LATCH_SECONDS, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
            WJLog.e(TAG, "CountdownLatch interrupted", e);
        }
    }
}
