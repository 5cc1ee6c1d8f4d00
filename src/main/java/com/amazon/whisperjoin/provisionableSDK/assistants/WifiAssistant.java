package com.amazon.whisperjoin.provisionableSDK.assistants;

import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiNetwork;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResult;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResultCollection;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceConfiguredNetworkHelper;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceWifiConnectionDetails;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.ScanNetworks;
import com.amazon.whisperjoin.provisionableSDK.exceptions.NetworkConnectivityException;
import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Wifi implementation for the ProvisioningManager.
 */
public class WifiAssistant implements ScanNetworks.ResultCallback {

    public static final String TAG = "WifiAssistant";

    public static final String EMPTY = "";
    public final int MAX_NUM_OF_RETRY = 2;
    public final int MAX_NUM_OF_RETRY_SCANS = 1;
    public final long mScanResultsWaitTimeout;

    public final WifiManager mWifiManager;
    public final Serializer mSerializer;

    public ProvisionerSessionManager mProvisioningManager;

    public int mConfigIndex;
    public CountDownLatch mScanResultCountdownLatch;
    public int mNumberOfRetryScans;

    public boolean mWifiSuccessfullyConnected = false;
    public WifiConfiguration mCurrentWifiConfiguration;
    public WifiScanResultCollection mScanResults;
    // Wi-Fi configuration of the network the provisioner is trying to set up (ssid, password)
    public com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConfiguration mTargetWifiConfiguration;

    public final DeviceConfiguredNetworkHelper mNetworkHelper;
    public final ScanNetworks mScanNetworks;
    public final DeviceWifiConnectionDetails mDeviceWifiConnectionDetails;
    //The list of networks that have been configured & added by the client
    public List<WifiConfiguration> mClientConfiguredNetworksList;

    public WifiAssistant(WifiManager wifiManager,
                         ScanNetworks scanNetworks,
                         long scanResultsWaitTimeout,
                         DeviceWifiConnectionDetails deviceWifiConnectionDetails,
                         List<WifiConfiguration> clientConfiguredNetworksList,
                         Serializer serializer) {
        // Starts empty, so lookups and serialization work before the first scan finishes.
        mScanResults = new WifiScanResultCollection();
        mNumberOfRetryScans = 0;

        mSerializer = serializer;

        mWifiManager = wifiManager;
        mNetworkHelper = new DeviceConfiguredNetworkHelper(mWifiManager);
        mScanNetworks = scanNetworks;
        this.mDeviceWifiConnectionDetails = deviceWifiConnectionDetails;
        mClientConfiguredNetworksList = clientConfiguredNetworksList;
        mScanResultsWaitTimeout = scanResultsWaitTimeout;
    }


    /**
     * Initialize the Wifi Assistant by enabling Wi-Fi and then scanning for visible networks if no
     * scan results currently exist.
     */
    public void initialize() {
        if (!isWifiEnabled()) {
            WJLog.i(TAG, "Enabling Wi-Fi");
            mWifiManager.setWifiEnabled(true);
        }

        // Each initialize starts a fresh retry budget and a fresh latch, so the next
        // visible-networks request waits for this session's scan.
        mNumberOfRetryScans = 0;
        mScanResultCountdownLatch = new CountDownLatch(1);
        // A scan is started only when existing results are not already available.
        if (!mScanNetworks.checkIfScanResultsExist(this)) {
            mScanNetworks.startWifiScan(this);
        }
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Any exception from the serializer becomes null; callers map null to status 3.
     */
    private <T> T deserialize(byte[] payload, TypeToken<T> typeToken) {
        try {
            return mSerializer.deserialize(payload, typeToken);
        } catch (Exception e) {
            WJLog.e(TAG, "Error deserializing payload for " + typeToken + ": " + e.getMessage());
        }
        return null;
    }

    private boolean isWifiNetworkHidden(String networkSsid) {
        // A network counts as visible only if a scan result names it.
        boolean hidden = true;
        //Check if the ssid exists in the recent scan, if it does stop checking the results of the scan & mark the network as non-hidden.
        for (WifiScanResult result : mScanResults.getSetCollection()) {
            // Entries with an empty SSID are skipped, so a network only seen without a name counts
            // as hidden. With no scan results, every SSID is treated as hidden.
            if (!EMPTY.equals(result.getSsid()) && result.getSsid().equals(networkSsid)) {
                hidden = false;
                break;
            }
        }

        WJLog.d(TAG, "Wifi Network Hidden = " + hidden);

        return hidden;
    }

    /**
     * Scan for visible Wi-Fi networks and register this object as a callback to receive the scan
     * result when the scan result becomes available.
     *
     * @return Whether the Wi-Fi scan was started successfully.
     */
    public ProvisioningCommandResponse handleInitiateVisibleNetworkScanCommand() {
        if (!mScanNetworks.startWifiScan(this)) {
            // Status 1 when the scan could not be started, 0 otherwise.
            return new ProvisioningCommandResponse(ProvisioningCommands.INITIATE_VISIBLE_NETWORK_SCAN_COMMAND_UUID, 1);
        }

        return new ProvisioningCommandResponse(ProvisioningCommands.INITIATE_VISIBLE_NETWORK_SCAN_COMMAND_UUID, 0);
    }

    /**
     * operation that returns the result os a previous invocation of {@link #handleInitiateVisibleNetworkScanCommand()}
     * @return A collection of WifiNetworkScanResults as a serialized array of bytes
     */
    public ProvisioningCommandResponse handleGetVisibleNetworksCommand() {

        WJLog.i(TAG, "handleGetVisibleNetworksCommand");
        // Wait for scan results to arrive
        WJLog.d(TAG, "WiFi Scan Wait Time is " + mScanResultsWaitTimeout + " seconds.");

        try {
            // The latch is created in initialize(), so initialize() must run before this command.
            // It has a count of one and is only re-armed by initialize(), so once released, later
            // calls return at once with whatever mScanResults holds.
            boolean scanSuccessful = mScanResultCountdownLatch.await(mScanResultsWaitTimeout, TimeUnit.SECONDS);
            if (!scanSuccessful) {
                WJLog.e(TAG, "Wi-Fi scan timed out.");
            }
        } catch (InterruptedException ie) {
            WJLog.e(TAG, "Thread interrupted waiting for Wi-Fi scan to complete", ie);
        }

        // Status is 0 even after a timeout or interrupt; the payload is then the results from the
        // constructor, an earlier scan or the latest scan, and may be empty.
        return new ProvisioningCommandResponse(ProvisioningCommands.GET_VISIBLE_NETWORKS_COMMAND_UUID, 0, mSerializer.serialize(mScanResults));
    }

    /**
     *  Create and save a new network configuration or update an existing network configuration and store the network details in the list variable.
     * @param commandPayload contains the desired network configuration details to be saved
     * @return the operation status
     */
    public ProvisioningCommandResponse handleSaveConfiguredNetworkCommand(byte[] commandPayload) {
        WJLog.i(TAG, "handleSaveConfiguredNetworkCommand");

        mTargetWifiConfiguration = deserialize(commandPayload, new TypeToken<com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConfiguration>(){});

        // deserialize returns null on any failure, which is reported as status 3.
        if (mTargetWifiConfiguration == null) {
            return new ProvisioningCommandResponse(ProvisioningCommands.SAVE_CONFIGURED_NETWORK_COMMAND_UUID, 3);
        }

        WifiConfiguration config;

        boolean isHiddenNetwork = isWifiNetworkHidden(mTargetWifiConfiguration.getSsid());

        try {
            config = mTargetWifiConfiguration.toAndroidConfiguration();

            if (isHiddenNetwork) {
                config.hiddenSSID = true;
            }
        } catch (UnsupportedOperationException ue) {
            WJLog.e(TAG, "handleSaveConfiguredNetworkCommand, failed: ", ue);
            // Status -10 when the requested configuration cannot be turned into a platform
            // configuration.
            return new ProvisioningCommandResponse(ProvisioningCommands.SAVE_CONFIGURED_NETWORK_COMMAND_UUID, -10);
        }

        // A copy of the key management bits is passed, so the lookup does not share the BitSet
        // held by config.
        WifiConfiguration existingConfig = mNetworkHelper.getWifiConfiguration(config.SSID, (BitSet) config.allowedKeyManagement.clone());

        int configIndex;
        if (existingConfig == null) {
            WJLog.d(TAG, "Adding new network configuration for: " + config.SSID);
            configIndex = mWifiManager.addNetwork(config);
            // On add, this holds the new config; on update, it holds the platform's existing
            // entry.
            mCurrentWifiConfiguration = config;
        } else {
            WJLog.d(TAG, "Updating network configuration for: " + config.SSID);

            // Update the existing entry by reusing its network id.
            mCurrentWifiConfiguration = existingConfig;
            // updateNetwork finds the entry to overwrite by networkId, so without this the update
            // would not target the existing network.
            config.networkId = existingConfig.networkId;
            configIndex = mWifiManager.updateNetwork(config);
        }

        // Kept even when negative; connectToConfiguredNetwork uses whatever value is stored here.
        mConfigIndex = configIndex;

        // addNetwork and updateNetwork return -1 when the platform refuses the configuration.
        if (configIndex < 0) {
            WJLog.d(TAG, "configIndex is negative: " + configIndex);

            return new ProvisioningCommandResponse(ProvisioningCommands.SAVE_CONFIGURED_NETWORK_COMMAND_UUID, 1);
        }

        // Must stay after add/update, because this clears the keys on the same object that was
        // just handed to the platform.
        saveSanitizedNetworkConfigForClient(config);

        return new ProvisioningCommandResponse(ProvisioningCommands.SAVE_CONFIGURED_NETWORK_COMMAND_UUID, 0);
    }

    /**
     * List of configured networks that have been added to the id manager via {@link #handleSaveConfiguredNetworkCommand(byte[])}
     * @return a copy of the list of networks saved via {@link #handleSaveConfiguredNetworkCommand(byte[])}
     */
    public ArrayList<WifiConfiguration> getConfiguredNetworks() {
        // The list is copied, but the WifiConfiguration objects inside are the same ones held
        // here.
        return new ArrayList<WifiConfiguration>(mClientConfiguredNetworksList);
    }

    /**
     * Get the current Wi-Fi connection details on the device.
     *
     * @return A WiFiConnectionDetails object as a serialized array of bytes containing information about the device's current Wi-Fi connection.
     */
    public ProvisioningCommandResponse handleRefreshWifiConnectionDetails() {
        return new ProvisioningCommandResponse(ProvisioningCommands.REFRESH_WIFI_CONNECTION_DETAILS_UUID,
                0,
                mSerializer.serialize(mDeviceWifiConnectionDetails.getRefreshedConnectionDetails()));

    }

    /**
     * Removes all networks added to the platform by WhisperJoin and all networks saved by the user
     * @return the status of the operation
     */
    public ProvisioningCommandResponse handleDeleteAllConfiguredNetworksCommand() {

        WJLog.d(TAG, "handleDeleteAllConfiguredNetworksCommand");

        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        List<WifiConfiguration> successfullyRemovedNetworks = new ArrayList<>();

        for (WifiConfiguration configuration : configuredNetworks) {

            if (!mWifiManager.removeNetwork(configuration.networkId)) {
                WJLog.e(TAG, "handleDeleteAllConfiguredNetworksCommand failed, reverting changes.");

                // Stop removing; the networks removed so far are restored below.
                break;
            }

            successfullyRemovedNetworks.add(configuration);
        }

        // Success needs every network removed and the configuration persisted. With no configured
        // networks, the result depends only on saveConfiguration.
        boolean statusSuccess = configuredNetworks.size() == successfullyRemovedNetworks.size() && mWifiManager.saveConfiguration();

        if (!statusSuccess) {
            // Removed networks are added back one by one; a failed re-add is only logged and the
            // loop goes on.
            for (WifiConfiguration configuration : successfullyRemovedNetworks) {

                if (mWifiManager.addNetwork(configuration) == -1) {
                    WJLog.e(TAG, "Error re-adding deleted network in handleDeleteAllConfiguredNetworksCommand.");
                }
            }

            return new ProvisioningCommandResponse(ProvisioningCommands.DELETE_ALL_CONFIGURED_NETWORKS_COMMAND_UUID, 1);
        }

        return new ProvisioningCommandResponse(ProvisioningCommands.DELETE_ALL_CONFIGURED_NETWORKS_COMMAND_UUID, 0);
    }

    /**
     * Removes the saved configuration of the network given in the payload
     *
     * @return the status of the operation
     */
    public ProvisioningCommandResponse handleDeleteConfiguredNetworkCommand(byte[] commandPayload) {

        WifiNetwork network = deserialize(commandPayload, new TypeToken<WifiNetwork>() {});

        if (network == null) {
            return new ProvisioningCommandResponse(ProvisioningCommands.DELETE_CONFIGURED_NETWORK_COMMAND_UUID, 3);
        }

        WifiConfiguration configurationToDelete = mNetworkHelper.getWifiConfiguration(network);

        if (configurationToDelete == null) {
            WJLog.e(TAG, "handleDeleteConfiguredNetworkCommand failed, no existing configuration");
            // Status -10 also covers a network with no saved configuration.
            return new ProvisioningCommandResponse(ProvisioningCommands.DELETE_CONFIGURED_NETWORK_COMMAND_UUID, -10);
        }

        // saveConfiguration runs only if removeNetwork succeeded.
        boolean statusSuccess = mWifiManager.removeNetwork(configurationToDelete.networkId)
                && mWifiManager.saveConfiguration();

        if (!statusSuccess) {
            return new ProvisioningCommandResponse(ProvisioningCommands.DELETE_CONFIGURED_NETWORK_COMMAND_UUID, 1);
        }

        return new ProvisioningCommandResponse(ProvisioningCommands.DELETE_CONFIGURED_NETWORK_COMMAND_UUID, 0);
    }


    /**
     * Clean up network scanning and Wi-Fi connections.
     */
    public void cleanup() {
        try {
            mNumberOfRetryScans = 0;
            // If this throws, mDeviceWifiConnectionDetails.cleanup is skipped, but the client list
            // below is still cleared.
            mScanNetworks.cleanup();
            mDeviceWifiConnectionDetails.cleanup();
        } catch (IllegalArgumentException iae) {
            WJLog.e(TAG, "Receiver Not Registered. Error " + iae);
        }

        // Clear list of network configurations stored for client
        mClientConfiguredNetworksList.clear();
    }

    /**
     * Reset the state of the Wi-Fi network and attempt to connect to the desired network.
     *
     * @throws NetworkConnectivityException if the connection attempt was unsuccessful.
     */
    public void connectToConfiguredNetwork() throws NetworkConnectivityException {
        WJLog.i(TAG, "connectToConfiguredNetwork");
        mDeviceWifiConnectionDetails.resetStateForNewAttempt(mTargetWifiConfiguration);
        boolean networkEnabled = false;
        mWifiSuccessfullyConnected = false;

        // At most MAX_NUM_OF_RETRY (2) passes. Success is only recognised at the top of a pass, so
        // a connection that completes during the final wait is not counted here.
        for (int numberOfAttempts = 0; numberOfAttempts < MAX_NUM_OF_RETRY; numberOfAttempts++) {
            if (mDeviceWifiConnectionDetails.shouldWaitForWifiConnected()) {
                // Force a disconnect from the access point before re-enabling the network.
                if (!networkEnabled) {
                    mWifiManager.disableNetwork(mConfigIndex);

                    networkEnabled = mWifiManager.enableNetwork(mConfigIndex, true);

                    // Ensure that the pre-connection state is reset.
                    mDeviceWifiConnectionDetails.resetNetworkState(WifiConnectionDetails.State.INITIATING_CONNECTION_ATTEMPT);
                }

                NetworkInfo.DetailedState state = mDeviceWifiConnectionDetails.getState();
                //A blocked or suspended network ends the connection attempt
                if (state == NetworkInfo.DetailedState.BLOCKED || state == NetworkInfo.DetailedState.SUSPENDED) {
                    throw new NetworkConnectivityException("Network State is Blocked or Suspended");
                }

                if (networkEnabled && mDeviceWifiConnectionDetails.isNetworkConnected()) {
                    mWifiSuccessfullyConnected = true;
                    break;
                } else {

                    WJLog.d(TAG, "Waiting for network to connect");

                    mDeviceWifiConnectionDetails.waitForWifiConnected();
                }

                WJLog.d(TAG, "Number of attempts left to connect to wifi = " + (MAX_NUM_OF_RETRY - (numberOfAttempts + 1)));
            } else {
                WJLog.d(TAG, "Not waiting for Wi-Fi to connect...");
            }
        }

        if (!networkEnabled || !mWifiSuccessfullyConnected) {

            // If we fail to connect, we'll send back DISCONNECTED for the target network
            // so the provisioning manager knows we've given up for now.  We won't do this
            // if we're not waiting for a connection.
            if (mTargetWifiConfiguration != null && mDeviceWifiConnectionDetails.shouldWaitForWifiConnected()) {
                WJLog.d(TAG, "All attempts failed, sending provisioning manager disconected state for target network");
                // Requires registerProvisioningManager to have been called.
                mProvisioningManager.onWifiConnectionUpdated(
                        new WifiConnectionDetails(
                                mTargetWifiConfiguration.getSsid(),
                                mTargetWifiConfiguration.getKeyManagement(),
                                mTargetWifiConfiguration.getWpaPskType(),
                                WifiConnectionDetails.State.DISCONNECTED));

            }
            throw new NetworkConnectivityException("Failed to connect to network. All attempts to connect to the network exhausted.");
        }
    }


    /**
     * Gets results from the Wi-Fi scan and stores it internally. Also signals the
     * {@link #handleGetVisibleNetworksCommand()} which is waiting for scan results to arrive.
     */
    @Override
    public synchronized void onScanDone(WifiScanResultCollection results) {
        WJLog.i(TAG, "onScanDone");

        mScanResults = results;

        WJLog.i(TAG, "scanResultReady, " + mScanResults.size() + " visible networks");

        // The retry counter is only read and bumped when the scan came back empty, because &&
        // skips the right side otherwise. With MAX_NUM_OF_RETRY_SCANS = 1, the first empty result
        // starts one more scan (0 < 1) and the second empty result is passed on (1 < 1 is false).
        // The latch is not counted down while a retry is pending, so the waiter in
        // handleGetVisibleNetworksCommand keeps blocking.
        if (mScanResults.size() == 0 && mNumberOfRetryScans++ < MAX_NUM_OF_RETRY_SCANS) {
            WJLog.w(TAG, "No scan results received, retrying scan");
            mScanNetworks.startWifiScan(this);
        } else {
            mProvisioningManager.onVisibleNetworksUpdated(results);
            mScanResultCountdownLatch.countDown();
        }
    }

    /**
     * Saves the given WifiConfiguration in a network list to be reported out for other apps
     * to use later.
     * @param config given WifiConfiguration saved to platform.
     */
    private void saveSanitizedNetworkConfigForClient(WifiConfiguration config) {

        //As we are passing the WifiConfiguration to other apps, we are omitting sensitive fields:
        config.preSharedKey = EMPTY;

        // wepKeys can be null, so it is checked before clearing.
        if(config.wepKeys != null) {
            for (int i = 0; i < config.wepKeys.length; i++) {
                config.wepKeys[i] = EMPTY;
            }
        }

        mClientConfiguredNetworksList.add(config);
    }

    /**
     * Also hands the manager to the connection details so that connection updates reach it.
     */
    public synchronized void registerProvisioningManager(ProvisionerSessionManager provisioningManager) {
        mProvisioningManager = provisioningManager;
        mDeviceWifiConnectionDetails.registerProvisionerManager(mProvisioningManager);
    }
}
