package com.amazon.whisperjoin.provisionableSDK.assistants;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvent;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustProviderInitializationFailedException;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResultCollection;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;
import com.amazon.whisperjoin.provisionableSDK.exceptions.ProvisioningException;

import java.util.concurrent.TimeUnit;

/**
 * Reusable local interface for tracking (and updating) the state of a provisioning session.
 */
public interface ProvisionerSessionManager {

    /**
     * @return true iff provisioningSession is active
     */
    boolean isSessionActive();

    /***
     * Sets the current provisioning status of the
     * provisioning session.
     * @param state current state
     */
    void setProvisioningStatus(ProvisioningStatus.State state);

    /**
     * @return getProvisioningStatus of the provisioning session.
     */
    ProvisioningStatus getProvisioningStatus();

    /**
     * A provisioner has connected (via BLE).
     * @param connectionInfo allowing us to identify the connection
     * @throws TrustProviderInitializationFailedException if TrustProvider not initialized.
     */
    void onProvisionerConnected(Object connectionInfo)
            throws TrustProviderInitializationFailedException,
            ProvisioningException;

    /**
     * @return true iff the connectionInfo belongs to the provisioner who has started this session.
     */
    boolean isActiveProvisioner(Object connectionInfo);

    /**
     * A provisioner has disconnected (via BLE).
     * @param connectionInfo allowing us to identify the connection
     */
    void onProvisionerDisconnected(Object connectionInfo) throws ProvisioningException;

    /**
     * @return the shared preferences holding network sync tokens.
     */
    SharedPreferences getNetworkSyncTokenSharedPreferences();

    /**
     * Handles a command received over the provisioning channel.
     * @param command to process
     * @return a response for the command
     */
    ProvisioningCommandResponse onCommandReceived(ProvisioningCommand command);

    /**
     * The provisioning session has updated its registration details
     * @param registrationDetails to forward to the client
     */
    void onRegistrationUpdated(CBLRegistrationDetails registrationDetails);

    /**
     * The provisioning session obtained a set of new scan results
     * @param wifiScanResultCollection to forward to the client.
     */
    void onVisibleNetworksUpdated(WifiScanResultCollection wifiScanResultCollection);

    /**
     * The provisioning session updated its connection to a Wifi Network.
     * @param wifiConnectionDetails to forward to the client.
     */
    void onWifiConnectionUpdated(WifiConnectionDetails wifiConnectionDetails);

    /**
     * Sends a provisioning event to the paired device.
     * @param provisionableEvent to be relayed
     * @param timeout to wait before dropping the event
     * @param timeoutUnit units for the timeout
     */
    void sendEventToProvisioner(
            ProvisionableEvent provisionableEvent,
            long timeout,
            TimeUnit timeoutUnit);

    /**
     * A provisioning service's advertising state changed (part of the callback implementation
     * for clients).
     * @param advertisingState the new advertising state.
     * @param advertisingChannel that started advertising (if applicable).
     * @param supportedRadios the radios involved.
     */
    void onAdvertisingStateChanged(
            int advertisingState,
            String advertisingChannel,
            SupportedRadios supportedRadios);

    /**
     * A provisioning service's status changed (part of the callback implementation
     * for clients).
     */
    void onProvisioningServiceStatusChanged();

    /**
     * The provisioning command interface has been instantiated (part of the callback
     * implementation for clients).
     */
    void onProvisioningCommandInterfaceUpdated();

    /**
     * The provisioning event interface has been instantiated (part of the callback
     * implementation for clients).
     */
    void onProvisioningEventInterfaceUpdated();


    /**
     * Sets the security mode for the on-going session.
     * @param securityMode specified by the client.
     */
    void setProvisioningMethod(ProvisioningSessionOptionsBuilder.SecurityMode securityMode);

    /**
     * Handles the ProvisionerSessionManager portion of a request to stop a provisioning session.
     */
    ProvisionableServiceResponse handleStopProvisioningSession();

    /**
     * Handles the ProvisionerSessionManager portion of a request to start a provisioning session.
     */
    ProvisionableServiceResponse handleStartProvisioningSession(
            final Context context,
            final ProvisioningSessionOptions options,
            final ClientProvisioningConfigurationHandler clientProvisioningConfigurationHandler,
            final CBLRegistrationAssistant cblRegistrationAssistant);

    /**
     * Handles the ProvisionerSessionManager portion of a request to register callbacks.
     */
    ProvisionableServiceResponse handleRegisterForCallbacks(
            final ProvisionableServiceClientInterface client);

    /**
     * Handles a request to unregister all callbacks.
     */
    ProvisionableServiceResponse handleUnregisterForCallbacks(
            final ProvisionableServiceClientInterface client);

    /**
     * Handle the ProvisionerSessionManager portion of a request to unregister callbacks.
     */
    ProvisionableServiceResponse handleUnregisterSingleCallback();
}
