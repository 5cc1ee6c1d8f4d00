/*
 * Runs one device-side provisioning session. Starting a session checks the options, opens the
 * radio transports and begins advertising. Commands from a connected provisioner are answered by
 * routing them to the Wi-Fi, registration and configuration assistants or to custom handlers keyed
 * by UUID. Every status change passes through setProvisioningStatus, which sends a Bundle to the
 * single registered client and sends the status to each transport while a provisioner is
 * connected. The complete command starts a chain of Completables on a single-thread executor
 * (configuration, Wi-Fi, time sync, deregistration, registration, verification), while two
 * scheduled executors enforce the advertising and provisioning timeouts. stopProvisioningSession
 * closes the transports, resets the per-session fields and returns the state to idle.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.CBLRegistrationUpdatedEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableCommandInterfaceUpdatedEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvents;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisioningDoneFailureEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisioningDoneSuccessEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.VisibleNetworksUpdatedEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.WifiConnectionUpdatedEvent;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.DeviceAlreadyRegisteredException;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.DeviceNotRegisteredException;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.RadioNotEnabledException;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.DeviceDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.DeviceDetailsProtoData;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.ProvisionableEventTypeCollection;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.ProvisioningFailure;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.UuidCollection;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResultCollection;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.common.sharedtypes.reporting.ProvisionableEventReporter;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.metrics.WhisperJoinMetricSourceName;
import com.amazon.whisperjoin.provisionableSDK.assistants.CBLRegistrationAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.ConfigurationAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisionableTransport;
import com.amazon.whisperjoin.provisionableSDK.controller.ProvisioningController;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;
import com.amazon.whisperjoin.provisionableSDK.exceptions.ProvisioningException;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManagerCompletableTransformer;
import com.amazon.whisperjoin.provisionableSDK.reporting.ProvisionableEventReporting;
import com.amazon.whisperjoin.provisionableSDK.timesync.TimeSyncBroadcastReceiver;
import com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken.NetworkSyncTokenFetcher;
import com.google.common.reflect.TypeToken;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Session state lives in mutable fields shared by the calling thread, the two timeout executors
 * and the Rx chain started by handleCompleteProvisioning; stopProvisioningSession resets most of
 * them so the next session starts clean.
 */
public class ProvisionerSessionManagerImpl implements ProvisionerSessionManager {
    public static final String TAG = "ProvisionerSessionManagerImpl";
    /**
     * Bundle key under which registration details and Wi-Fi connection details are sent to the
     * client.
     */
    public static final String DETAILS = "details";
    /**
     * Name of the preferences file opened in private mode by getNetworkSyncTokenSharedPreferences;
     * the stored token is read from it when device details are requested.
     */
    public static final String NETWORK_SYNC_TOKEN_SHARED_PREFERENCES_KEY =
            "com.amazon.whisperjoin.networkSyncToken";
    /**
     * Period of the provisioning completion check; with EXECUTOR_TIME_DELAY of 0 the first check
     * runs at once and then every 10 seconds.
     */
    public static final long PROVISIONING_EXECUTOR_TIME_PERIOD_SEC = 10;
    /**
     * Period of the advertising connection check, in microseconds, so mIsProvisionerConnected is
     * polled about every 10 µs until the check cancels itself or the timeout cancels it.
     */
    public static final long ADVERTISING_EXECUTOR_TIME_PERIOD_MICRO_SEC = 10;
    /**
     * Initial delay shared by both fixed-rate checks.
     */
    public static final long EXECUTOR_TIME_DELAY = 0;
    /**
     * Bundle key reused for two value types: the ProvisioningStatus parcelable in status updates
     * and an int in advertising state updates.
     */
    public static final String STATUS = "status";
    public static final String PROVISIONING_METHOD = "provisioningMethod";
    /**
     * Added to the status Bundle only when the state is PROVISIONING_COMPLETE, together with the
     * two keys below.
     */
    public static final String REGISTRATION_COMPLETED = "REGISTRATION_COMPLETED";
    public static final String WIFI_NETWORKS_CONFIGURED = "WIFI_NETWORKS_CONFIGURED";
    public static final String VERIFY_PROVISIONING_DONE = "PROVISIONING_DONE_VERIFIED";
    /**
     * Time the finished flow waits for the provisioner to disconnect on its own before
     * ungracefullyDisconnectIfStillConnected finishes the process itself; 10,000 ms is 10 seconds.
     */
    public static final long PROVISIONER_GRACEFUL_DISCONNECT_TIME_MS = 10_000;

    /**
     * Used to serialize command response payloads and to deserialize the event id in
     * handleRetrieveEventObject.
     */
    public final Serializer mSerializer;
    /**
     * Creates the per-URL reporter in handleConfigurationSent and reports the networked,
     * registered and done events through it.
     */
    public ProvisionableEventReporting mEventReporter;
    /**
     * Set per session by handleStartProvisioningSession before startProvisioningSession runs,
     * because the distress and registration checks there call it; nulled by
     * stopProvisioningSession.
     */
    public CBLRegistrationAssistant mCBLRegistrationAssistant;
    /**
     * Created fresh in each startProvisioningSession, so configuration from an earlier session is
     * not carried over.
     */
    public ConfigurationAssistant mConfigurationAssistant;
    /**
     * Receives this manager through registerProvisioningManager at session start, serves the Wi-Fi
     * commands, and is cleaned up and nulled when the session stops.
     */
    public WifiAssistant mWifiAssistant;
    /**
     * Builds the Completables used by completeSetup for configuration, Wi-Fi connection,
     * registration and verification; recreated per session.
     */
    public ProvisioningController mController;
    /**
     * Receives the configuration data map once it is set and is handed to the verification step of
     * the flow.
     */
    public ClientProvisioningConfigurationHandler mClientProvisioningConfigurationHandler;

    /**
     * Transports opened for the current session; every event and provisioner status update fans
     * out to each one. Only a BLE transport is added in this class, and the list is closed and
     * cleared on stop.
     */
    public final List<ProvisionableTransport> mTransports = new ArrayList<>();
    /**
     * Maps custom command UUIDs to the client that handles them; the key set is also what is
     * reported as supported commands and in interface-updated events.
     */
    public final Map<UUID, ProvisionableServiceClientInterface> mCommandHandlers = new HashMap<>();

    /**
     * Handle of the connected provisioner, or null when none. A second provisioner is rejected
     * while this is set, and status updates go to the transports only while it is non-null.
     */
    public Object mActiveProvisionerHandle;
    /**
     * The single client that receives service updates; replaced by a new registration and dropped
     * when a call on it throws RemoteException.
     */
    public ProvisionableServiceClientInterface mClient;

    /**
     * Options of the running session; null while idle, which also makes setProvisioningStatus
     * report insecure mode as unsupported.
     */
    public ProvisioningSessionOptions mOptions;
    public Context mContext;
    public String mClientName;
    /**
     * Starts idle; isSessionActive treats any other state as an active session.
     */
    public ProvisioningStatus mProvisioningStatus =
            new ProvisioningStatus(ProvisioningStatus.State.PROVISIONING_SESSION_IDLE,
                    false);
    /**
     * Status before the last change, compared by shouldSendUpdate so repeated states are not
     * re-sent; null only before the first change.
     */
    public ProvisioningStatus mPreviousProvisioningStatus = null;
    /**
     * A new single-thread pool is created per session because stopProvisioningSession shuts it
     * down and a shut-down executor rejects new tasks; it hosts the completion check and the
     * provisioning timeout.
     */
    public ScheduledExecutorService mProvisioningExecutor;
    /**
     * Single-thread pool hosting the advertising connection check and the advertising timeout;
     * also recreated per session.
     */
    public ScheduledExecutorService mAdvertisingExecutor;
    /**
     * Future of the fixed-rate completion check, cancelled by the check itself once provisioning
     * succeeds or by the timeout task.
     */
    public ScheduledFuture<?> mScheduledProvisioningTask;
    /**
     * Future of the fixed-rate connection check, cancelled once a provisioner connects or by the
     * advertising timeout.
     */
    public ScheduledFuture<?> mScheduledAdvertisingTask;
    /**
     * Runs completeSetup off the command thread, one call at a time.
     */
    public ExecutorService mCompleteSetupExecutor;
    /**
     * Observer of the running provisioning flow; disposing it on stop ends the chain.
     */
    public Disposable mCompleteSetupDisposable;
    /**
     * Created and registered per session; completeSetup waits on it before registration so later
     * steps run with synced time.
     */
    public TimeSyncBroadcastReceiver mTimeSyncReceiver;
    /**
     * One event manager lives across sessions; it holds posted events with their lifetimes and the
     * supported event types, and clearAll runs on each stop.
     */
    public ProvisionableEventManager mEventManager = new ProvisionableEventManager(new Timer());
    /**
     * Last reported Wi-Fi state; CONNECTED is one of the three conditions for a successful finish
     * and for reporting the networked event.
     */
    public WifiConnectionDetails.State mWifiConnectionState;
    /**
     * Last Wi-Fi details from onWifiConnectionUpdated; when present they answer
     * REFRESH_WIFI_CONNECTION_DETAILS directly instead of asking the Wi-Fi assistant.
     */
    public WifiConnectionDetails mWifiConnectionDetails;
    /**
     * Set by the registration step of the flow; in distress mode it is not needed for success.
     */
    public boolean mIsRegistrationSuccessful = false;
    /**
     * Mirrors the verification result; required for both completion and the done report.
     */
    public boolean mVerifyProvisioningDoneSuccessful = false;
    /**
     * Keeps the last registration request so it outlives the command dispatch that delivered it.
     */
    public ProvisioningCommand mRegistrationProvisioningCommand = null;
    /**
     * Last save-network command, whose data is passed to the Wi-Fi assistant.
     */
    public ProvisioningCommand mCommand;
    /**
     * These three flags make each reporting event go out at most once per session;
     * stopProvisioningSession resets all of them.
     */
    public boolean mHasWifiEventReported = false;
    public boolean mHasRegisteredEventReported = false;
    public boolean mHasDoneEventReported = false;
    /**
     * Reads the stored network sync token included in the device details response.
     */
    public NetworkSyncTokenFetcher mNetworkSyncTokenFetcher;

    /**
     * Result of the verification step; handleGetProvisioningFailureCause returns its error only
     * when it exists and is unsuccessful.
     */
    public ProvisioningDoneResult mProvisioningDoneResult = null;

    // Whether a provisioner is currently connected. Set when a provisioner connects and
    // cleared when the provisioning process finishes.
    public boolean mIsProvisionerConnected = false;

    // Used to make wifi connection synchronous. Don't proceed to deviceRegistration step until
    // lock has been decremented.
    public CountDownLatch mWaitForSuccessfulWifiConnectionLatch = new CountDownLatch(1);

    /**
     * Receives session start, stop, error, timeout and connection metrics, and supplies the
     * recorder for the per-step metric transformers.
     */
    public MetricsManager mMetricsManager;
    /**
     * Created only when the configuration holds "DSS.ReportUrl"; while null, all three
     * should-report checks return false and nothing is reported.
     */
    public ProvisionableEventReporter mProvisionableEventReporter;


    /**
     * Injection runs here and again each time a session starts in handleStartProvisioningSession.
     */
    public ProvisionerSessionManagerImpl(final Serializer serializer) {
        mSerializer = serializer;

        // Use Dagger Wrapper to inject class dependencies.
        ProvisionableSDKDaggerWrapper.getMainComponent().inject(this);
    }

    @Override
    public ProvisionableServiceResponse handleRegisterForCallbacks(
            final ProvisionableServiceClientInterface client) {
        // Only one callback client is kept: a null client fails, the same instance again gets the
        // already-registered message, and any other client replaces the current one.
        if (client == null) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.REGISTER_CLIENT_FAILED_BAD_CLIENT);
        }

        if (mClient == client) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_ALREADY_REGISTERED);
        }
        mClient = client;

        return new ProvisionableServiceResponse(
                ProvisionableServiceResponse.Message.REGISTER_CLIENT_SUCCEEDED);
    }

    @Override
    public ProvisionableServiceResponse handleStartProvisioningSession(final Context context,
                                                                       final ProvisioningSessionOptions options,
                                                                       final ClientProvisioningConfigurationHandler configurationHandler,
                                                                       final CBLRegistrationAssistant registrationAssistant) {

        WJLog.d(TAG, "handleStartProvisioningSession");
        WJLog.i(TAG, "Provisioning Session Started");
        // Checked in order: missing context gives an internal error, missing options a
        // deserialization error, and a running session the already-started message, so none of
        // these change session state.
        if (context == null) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.FATAL_ERROR_INTERNAL_ERROR);
        } else if (options == null) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.FATAL_ERROR_DESERIALIZATION_ERROR);
        } else if (isSessionActive()) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_FAILED_ALREADY_STARTED);
        } else {
            mCBLRegistrationAssistant = registrationAssistant;
            // Each failure below first calls stopProvisioningSession to undo whatever the partial
            // start created (transports, executors, time sync receiver) and then maps the
            // exception type to a response message.
            try {
                ProvisionableSDKDaggerWrapper.getMainComponent().inject(this);
                startProvisioningSession(context, options, configurationHandler);
            } catch (final DeviceNotRegisteredException ex) {
                WJLog.e(TAG,
                        "DeviceNotRegisteredException occurred while starting provisioning session",
                        ex);
                // Example: a distress session on an unregistered device throws before anything is
                // opened, so the stop mainly resets fields and sets the idle status.
                stopProvisioningSession();
                return new ProvisionableServiceResponse(
                        ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_FAILED_NOT_REGISTERED,
                        ex.getMessage());
            } catch (final DeviceAlreadyRegisteredException ex) {
                WJLog.e(TAG, "DeviceAlreadyRegisteredException occurred while starting provisioning session",
                        ex);
                stopProvisioningSession();
                return new ProvisionableServiceResponse(
                        ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_FAILED_ZTS_ALREADY_REGISTERED,
                        ex.getMessage());
            } catch (final RadioNotEnabledException ex) {
                WJLog.e(TAG, "RadioNotEnabledException occurred while starting provisioning session",
                        ex);
                stopProvisioningSession();
                return new ProvisionableServiceResponse(
                        ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_FAILED_RADIO_NOT_ENABLED,
                        ex.getMessage());
            } catch (final IllegalArgumentException ex) {
                WJLog.e(TAG, "IllegalArgumentException occurred while starting provisioning session",
                        ex);
                stopProvisioningSession();
                return new ProvisionableServiceResponse(
                        ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_FAILED_BAD_OPTIONS, ex.getMessage());
            } catch (final Exception ex) {
                WJLog.e(TAG, "Exception occurred while starting provisioning session", ex);
                stopProvisioningSession();
                return new ProvisionableServiceResponse(
                        ProvisionableServiceResponse.Message.FATAL_ERROR_INTERNAL_ERROR, ex.getMessage());
            }

            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.START_PROVISIONING_SESSION_SUCCEEDED);
        }
    }

    @Override
    public ProvisionableServiceResponse handleStopProvisioningSession() {
        WJLog.d(TAG, "handleStopProvisioningSession");
        // Stopping is refused when the state is already idle; any other state, including complete,
        // counts as active.
        if (!isSessionActive()) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.STOP_PROVISIONING_SESSION_FAILED_NOT_STARTED);
        }

        stopProvisioningSession();
        return new ProvisionableServiceResponse(
                ProvisionableServiceResponse.Message.STOP_PROVISIONING_SESSION_SUCCEEDED);
    }

    @Override
    public ProvisionableServiceResponse handleUnregisterForCallbacks(
            final ProvisionableServiceClientInterface client) {
        if (client == null) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.UNREGISTER_CLIENT_FAILED_BAD_CLIENT);
        }

        // A client registered as a custom command handler loses all of its UUID entries. Any other
        // argument falls through to handleUnregisterSingleCallback, which clears mClient without
        // comparing it to the argument.
        if (mCommandHandlers.values().contains(client)) {
            removeClient(client);
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.UNREGISTER_CLIENT_SUCCEEDED);
        } else {
            return handleUnregisterSingleCallback();
        }
    }

    @Override
    public ProvisionableServiceResponse handleUnregisterSingleCallback() {
        // Fails only when no callback client is held.
        if (mClient == null) {
            return new ProvisionableServiceResponse(
                    ProvisionableServiceResponse.Message.UNREGISTER_CLIENT_FAILED_BAD_CLIENT);
        }

        mClient = null;
        return new ProvisionableServiceResponse(
                ProvisionableServiceResponse.Message.UNREGISTER_CLIENT_SUCCEEDED);
    }

    @Override
    public ProvisioningCommandResponse onCommandReceived(final ProvisioningCommand command) {
        // Dispatch compares the UUID against the built-in commands first, so the custom handler
        // map is consulted only for UUIDs that match none of them; anything left returns status 2.
        final UUID commandID = command.getIdentifier();
        WJLog.d(TAG, "onCommandReceived: " + command.toString());
        if (ProvisioningCommands.RETRIEVE_SUPPORTED_COMMANDS_UUID.equals(commandID)) {
            return handleRetrieveSupportedCommands();
        } else if (ProvisioningCommands.RETRIEVE_SUPPORTED_EVENTS_UUID.equals(commandID)) {
            // Retrieving supported events is what moves the session to ACTIVELY_PROVISIONING; a
            // repeated request produces no second update because shouldSendUpdate sees the same
            // state.
            setProvisioningStatus(ProvisioningStatus.State.ACTIVELY_PROVISIONING);
            return handleRetrieveSupportedEvents();
        } else if (ProvisioningCommands.RETRIEVE_EVENT_OBJECT_UUID.equals(commandID)) {
            return handleRetrieveEventObject(command);
        } else if (ProvisioningCommands.INITIATE_VISIBLE_NETWORK_SCAN_COMMAND_UUID
                .equals(commandID)) {
            return mWifiAssistant.handleInitiateVisibleNetworkScanCommand();
        } else if (ProvisioningCommands.GET_VISIBLE_NETWORKS_COMMAND_UUID
                .equals(commandID)) {
            return mWifiAssistant.handleGetVisibleNetworksCommand();
        } else if (ProvisioningCommands.SAVE_CONFIGURED_NETWORK_COMMAND_UUID
                .equals(commandID)) {
            // The command is stored before delegating, so mCommand holds the last save request.
            mCommand = command;
            return mWifiAssistant.handleSaveConfiguredNetworkCommand(mCommand.getData());
        } else if (ProvisioningCommands.REFRESH_WIFI_CONNECTION_DETAILS_UUID
                .equals(commandID)) {
            // Cached details answer with status 0 and the serialized details; the cache is filled
            // by onWifiConnectionUpdated and cleared on stop.
            if (mWifiConnectionDetails != null) {
                return new ProvisioningCommandResponse(
                        ProvisioningCommands.REFRESH_WIFI_CONNECTION_DETAILS_UUID,
                        0,
                        mSerializer.serialize(mWifiConnectionDetails));
            }
            return mWifiAssistant.handleRefreshWifiConnectionDetails();
        } else if (ProvisioningCommands.DELETE_CONFIGURED_NETWORK_COMMAND_UUID
                .equals(commandID)) {
            return mWifiAssistant.handleDeleteConfiguredNetworkCommand(command.getData());
        } else if (ProvisioningCommands.DELETE_ALL_CONFIGURED_NETWORKS_COMMAND_UUID
                .equals(commandID)) {
            return mWifiAssistant.handleDeleteAllConfiguredNetworksCommand();
        } else if (ProvisioningCommands.REGISTER_WITH_CODE_BASED_LINKING
                .equals(commandID)) {
            // Keep the registration command and let CBLRegistrationAssistant handle the request.
            mRegistrationProvisioningCommand = command;
            // The assistant receives the stored command and produces the response.
            return mCBLRegistrationAssistant
                    .handleRegisterDeviceRequest(mRegistrationProvisioningCommand);
        } else if (ProvisioningCommands.REFRESH_CBL_REGISTRATION_DETAILS_UUID
                .equals(commandID)) {
            return mCBLRegistrationAssistant.handleRefreshRegistrationStateRequest();
        } else if (ProvisioningCommands.SET_CONFIGURATION_UUID.equals(commandID)) {
            // The set result is not inspected; this branch always answers status 0 with no
            // payload.
            mConfigurationAssistant.handleSetConfiguration(command.getData());
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.SET_CONFIGURATION_UUID, 0);
        } else if (ProvisioningCommands.GET_CONFIGURATION_UUID.equals(commandID)) {
            return mConfigurationAssistant.handleGetConfiguration();
        } else if (ProvisioningCommands.DELETE_CONFIGURATION_UUID.equals(commandID)) {
            return mConfigurationAssistant.handleDeleteConfiguration();
        } else if (ProvisioningCommands.DELETE_CONFIGURATION_SET_UUID.equals(commandID)) {
            return mConfigurationAssistant.handleDeleteConfigurationSet(command.getData());
        } else if (ProvisioningCommands.GET_DEVICE_DETAILS_UUID.equals(commandID)) {
            return handleDeviceDetails();
        } else if (ProvisioningCommands.PROVISIONING_COMPLETE_UUID.equals(commandID)) {
            // Returns at once; the setup flow runs later on mCompleteSetupExecutor.
            return handleCompleteProvisioning();
        } else if (ProvisioningCommands.GET_PROVISIONING_FAILURE_CAUSE_UUID.equals(commandID)) {
            return handleGetProvisioningFailureCause();
        } else if (mCommandHandlers.containsKey(commandID)) {
            final ProvisionableServiceClientInterface client = mCommandHandlers.get(commandID);
            try {
                return client.onCustomCommandReceived(command);
            } catch (final RemoteException ex) {
                WJLog.e(TAG,
                        "Failed to make call on client, removing as client: " + ex.getMessage());
                removeClient(client);
                return new ProvisioningCommandResponse(commandID,
                        1);
            }
        }

        // Unsupported command
        return new ProvisioningCommandResponse(commandID,
                2);
    }

    @Override
    public void onProvisioningCommandInterfaceUpdated() {
        // Posts the current custom command UUID set to provisioners as an event with a 30 second
        // lifetime.
        sendEventToProvisioner(
                new ProvisionableCommandInterfaceUpdatedEvent(
                        new UuidCollection(mCommandHandlers.keySet())),
                30L,
                TimeUnit.SECONDS);
    }

    @Override
    public void onProvisioningEventInterfaceUpdated() {
        // Posts the same command interface event as onProvisioningCommandInterfaceUpdated, built
        // from the custom command UUIDs.
        sendEventToProvisioner(
                new ProvisionableCommandInterfaceUpdatedEvent(
                        new UuidCollection(mCommandHandlers.keySet())),
                30L,
                TimeUnit.SECONDS);
    }

    @Override
    public void setProvisioningStatus(final ProvisioningStatus.State status) {
        WJLog.i(TAG, "Provisioning Status is " + status);
        // Outside a session mOptions is null, so insecure mode is reported as unsupported.
        final boolean insecureModeSupported = mOptions != null
                && mOptions.insecureModeSupported();

        setProvisioningStatus(status, insecureModeSupported);
    }

    private void setProvisioningStatus(final ProvisioningStatus.State status,
                                       final boolean insecureModeSupport) {
        // The old status is saved before replacement so shouldSendUpdate can compare states; the
        // notification then runs synchronously on the caller's thread.
        mPreviousProvisioningStatus = mProvisioningStatus;
        mProvisioningStatus = new ProvisioningStatus(status, insecureModeSupport);

        onProvisioningServiceStatusChanged();
    }

    @Override
    public boolean isSessionActive() {
        // Any state other than idle, including complete, terminated and timeout, counts as active
        // until stopProvisioningSession sets idle again.
        return mProvisioningStatus.getProvisioningState()
                != ProvisioningStatus.State.PROVISIONING_SESSION_IDLE;
    }

    @Override
    public void onProvisioningServiceStatusChanged() {
        // Updates go out only on a change of state; a change of the insecure-mode flag alone is
        // not sent.
        if (shouldSendUpdate()) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable(STATUS, mProvisioningStatus);
            // The complete state adds the configured networks and the two outcome flags. It is
            // reached from finishProvisioningProcess while the session fields are still set, so
            // mWifiAssistant is available.
            if (mProvisioningStatus.getProvisioningState()
                    == ProvisioningStatus.State.PROVISIONING_COMPLETE) {
                bundle.putParcelableArrayList(WIFI_NETWORKS_CONFIGURED,
                        mWifiAssistant.getConfiguredNetworks());
                bundle.putBoolean(REGISTRATION_COMPLETED, mIsRegistrationSuccessful);
                bundle.putBoolean(VERIFY_PROVISIONING_DONE, mVerifyProvisioningDoneSuccessful);
            }

            sendUpdateToClients(new ProvisionableServiceUpdate(
                    ProvisionableServiceUpdate.Message.PROVISIONING_SESSION_STATUS_UPDATED,
                    bundle));

            // With no provisioner connected, only the client hears the status.
            // stopProvisioningSession clears the handle and the transports before setting idle, so
            // the idle status never reaches a transport.
            if (mActiveProvisionerHandle != null) {
                sendProvisioningStatusUpdateToProvisioner(mProvisioningStatus);
            }
        }
    }

    @Override
    public boolean isActiveProvisioner(final Object deviceHandle) {
        // A null handle is a caller error here, unlike a handle that merely differs, which returns
        // false.
        if (deviceHandle == null) {
            throw new IllegalArgumentException("handle cannot be null.");
        }

        return deviceHandle.equals(mActiveProvisionerHandle);
    }

    @Override
    public void onProvisionerConnected(final Object deviceHandle) throws ProvisioningException {
        WJLog.i(TAG, "Connected to Provisioner");
        if (deviceHandle == null) {
            throw new ProvisioningException("deviceHandle cannot be null.");
        } else if (mActiveProvisionerHandle != null) {
            throw new ProvisioningException("Active provisioner already exists.");
        }

        WJLog.i(TAG, "Provisioner " + deviceHandle + " connected.");
        mActiveProvisionerHandle = deviceHandle;
        WJLog.d(TAG, "onProvisionerConnected; Setting the ProvisioningStatus.State = " +
                "Connected to Provisioner");
        // The flag is read by the advertising check, by finishProvisioningProcess and by the
        // forced disconnect after completion.
        mIsProvisionerConnected = true;
        setProvisioningStatus(ProvisioningStatus.State.CONNECTED_TO_PROVISIONER);
        // Advertising stops only above API 22 (LOLLIPOP_MR1); on older versions transports keep
        // advertising while connected.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            WJLog.d(TAG, "Build Version is " + Build.VERSION.SDK_INT
                    + ". Hence, advertising will be stopped.");
            for (final ProvisionableTransport transport : mTransports) {
                WJLog.i(TAG, "Stopping advertising because provisionable is connected to provisioner");
                transport.stopAdvertising();
            }
        } else {
            WJLog.d(TAG, "Build Version is " + Build.VERSION.SDK_INT
                    + ". Hence, advertising couldn't be stopped.");
        }

        //Once provisioner is connected start the provisioning completion check and timeout tasks
        startProvisioningTimeoutTask();
    }

    @Override
    public void onProvisionerDisconnected(final Object deviceHandle) throws ProvisioningException {
        WJLog.i(TAG, "Provisioner Disconnected");
        // The disconnecting handle must match the active one; otherwise the session is left
        // unchanged and an exception is thrown.
        if (deviceHandle == null) {
            throw new ProvisioningException("deviceHandle cannot be null.");
        } else if (mActiveProvisionerHandle == null) {
            throw new ProvisioningException("No active provisioner to disconnect.");
        } else if (!mActiveProvisionerHandle.equals(deviceHandle)) {
            throw new ProvisioningException("deviceHandle is not the active provisioner.");
        }

        WJLog.i(TAG, "Provisioner " + deviceHandle + " disconnected.");
        mActiveProvisionerHandle = null;

        // Every accepted disconnect ends the process, whether or not the flow has finished.
        finishProvisioningProcess();
    }

    /**
     * Retrieves the shared preferences for the {@link NetworkSyncTokenFetcher}.
     *
     * @return The {@link SharedPreferences} instance.
     */
    @Override
    public SharedPreferences getNetworkSyncTokenSharedPreferences() {
        // Opens the preferences file named by NETWORK_SYNC_TOKEN_SHARED_PREFERENCES_KEY from
        // mContext in private mode.
        return mContext.getSharedPreferences(NETWORK_SYNC_TOKEN_SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
    }

    /**
     * Ends the provisioning process.
     * Marks provisioning complete if Wi-Fi is connected, registration succeeded (or distress
     * mode is used) and provisioning done was verified; otherwise terminates and stops the
     * provisioning session.
     */
    private void finishProvisioningProcess() {
        WJLog.d(TAG, "finishProvisioningProcess");
        // Cleared first so that the forced disconnect scheduled after completion sees the
        // provisioner as gone and does not finish the process a second time.
        mIsProvisionerConnected = false;
        // Success needs Wi-Fi CONNECTED, registration (waived in distress mode) and verification.
        // Example: Wi-Fi connected and verified but registration failed outside distress mode
        // gives terminated followed by a session stop.
        if (mWifiConnectionState == WifiConnectionDetails.State.CONNECTED &&
                (mOptions.isDistressMode() || mIsRegistrationSuccessful) &&
                mVerifyProvisioningDoneSuccessful) {
            mMetricsManager.onProvisioningSessionStop();
            // On success the session stays in the complete state; it is not stopped here and
            // remains active until a stop call.
            setProvisioningStatus(ProvisioningStatus.State.PROVISIONING_COMPLETE);
        } else {
            mMetricsManager.onProvisioningSessionError();
            setProvisioningStatus(ProvisioningStatus.State.PROVISIONING_TERMINATED);
            // After terminated is set, the stop changes the state to idle, so the client sees both
            // updates in turn.
            stopProvisioningSession();
        }
    }

    @Override
    public void onVisibleNetworksUpdated(final WifiScanResultCollection visibleNetworks) {
        // Scan results are posted to provisioners only; the client gets no update for them.
        sendEventToProvisioner(new VisibleNetworksUpdatedEvent(visibleNetworks),
                30L,
                TimeUnit.SECONDS);
    }

    @Override
    public void onRegistrationUpdated(final CBLRegistrationDetails details) {
        // Registration details go both to provisioners as an event and to the client as a Bundle
        // under DETAILS.
        WJLog.i(TAG, "onRegistrationUpdated details=" + details);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(DETAILS, details);
        sendEventToProvisioner(new CBLRegistrationUpdatedEvent(details),
                30L,
                TimeUnit.SECONDS);
        sendUpdateToClients(new ProvisionableServiceUpdate(
                ProvisionableServiceUpdate.Message.REGISTRATION_STATUS_UPDATED, bundle));
    }

    @Override
    public ProvisioningStatus getProvisioningStatus() {
        return mProvisioningStatus;
    }

    @Override
    public void onWifiConnectionUpdated(final WifiConnectionDetails wifiConnectionDetails) {
        WJLog.i(TAG, "onWifiConnectionUpdated");
        WJLog.d(TAG, "onWifiConnectionUpdated details=" + wifiConnectionDetails);
        // The argument must be non-null since its state is read at once. A CONNECTED state
        // releases waitForSuccessfulWifiConnection; the latch starts at 1, so later CONNECTED
        // updates do not count it further.
        mWifiConnectionDetails = wifiConnectionDetails;
        mWifiConnectionState = mWifiConnectionDetails.getConnectionState();
        if (mWifiConnectionState == WifiConnectionDetails.State.CONNECTED) {
            mWaitForSuccessfulWifiConnectionLatch.countDown();
        }

        final Bundle bundle = new Bundle();
        bundle.putParcelable(DETAILS, wifiConnectionDetails);
        sendUpdateToClients(new ProvisionableServiceUpdate(
                ProvisionableServiceUpdate.Message.WIFI_CONNECTION_UPDATED, bundle));

        sendEventToProvisioner(new WifiConnectionUpdatedEvent(mWifiConnectionDetails),
                30L,
                TimeUnit.SECONDS);
    }

    @Override
    public void onAdvertisingStateChanged(final int status, final String msg,
                                          final SupportedRadios radioType) {
        // The int status, message and radio type are passed through unchanged to the client.
        final Bundle bundle = new Bundle();
        bundle.putInt(STATUS, status);
        bundle.putString("msg", msg);
        bundle.putParcelable("radio", radioType);
        sendUpdateToClients(
                new ProvisionableServiceUpdate(ProvisionableServiceUpdate.Message.ADVERTISING_STATUS_UPDATED, bundle));
    }

    @Override
    public void setProvisioningMethod(final ProvisioningSessionOptionsBuilder.SecurityMode provisioningMethod) {
        // Reported to the client only, under PROVISIONING_METHOD.
        final Bundle bundle = new Bundle();
        bundle.putParcelable(PROVISIONING_METHOD, provisioningMethod);
        sendUpdateToClients(
                new ProvisionableServiceUpdate(ProvisionableServiceUpdate.Message.PROVISIONING_METHOD_UPDATED, bundle));
    }

    private ProvisioningCommandResponse handleGetProvisioningFailureCause() {
        WJLog.i(TAG, "handleGetProvisioningFailureCause");

        // Answers only for a failed verification; with no result yet, or a successful one, it
        // answers status -10 and no payload.
        if (mProvisioningDoneResult != null && !mProvisioningDoneResult.isSuccessful()) {
            final ProvisioningFailure provisioningFailure =
                    new ProvisioningFailure(
                            mProvisioningDoneResult.getErrorCode(),
                            mProvisioningDoneResult.getErrorMessage()
                    );
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.GET_PROVISIONING_FAILURE_CAUSE_UUID,
                    0,
                    mSerializer.serialize(provisioningFailure)
            );
        } else {
            WJLog.d(TAG, "getProvisioningFailureCause called when no failure exists");
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.GET_PROVISIONING_FAILURE_CAUSE_UUID,
                    -10);
        }
    }

    private void startProvisioningSession(final Context context,
                                          final ProvisioningSessionOptions provisionableOptions,
                                          final ClientProvisioningConfigurationHandler configurationHandler)
            throws RadioNotEnabledException {
        // Distress mode needs a registered device and enabled Wi-Fi. Otherwise, when
        // AUTHENTICATED_ECDHE is among the security modes, the device must be unregistered. Each
        // check throws before any resource is created.
        if (provisionableOptions.isDistressMode() && !mCBLRegistrationAssistant.isDeviceRegistered()) {
            throw new DeviceNotRegisteredException(
                    "Could not start distress mode provisioning with unregistered device");
        } else if (provisionableOptions.isDistressMode()
                && !mWifiAssistant.isWifiEnabled()) {
            throw new RadioNotEnabledException(
                    "Wi-Fi must be enabled when using Distress Mode");
        } else if (!provisionableOptions.isDistressMode()
                && provisionableOptions.getSecurityModesSupported()
                .contains(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE)
                && mCBLRegistrationAssistant.isDeviceRegistered()) {
            throw new DeviceAlreadyRegisteredException("This device is registered. ZTS can only "
                    + "run on an unregistered device. Provisioning Stopped.");
        }

        // The literal is compared first so a null name does not throw; an empty or null name falls
        // back to the package name, which is null if the lookup fails.
        if ("".equals(provisionableOptions.getClientName())
                || provisionableOptions.getClientName() == null) {
            mClientName = getPackageName(context);
        } else {
            mClientName = provisionableOptions.getClientName();
        }
        WJLog.i(TAG, "Beaconing mode distress? : " + provisionableOptions.isDistressMode());
        WJLog.d(TAG, "client name " + mClientName);

        // The session start metric is recorded once the checks have passed, before radios are
        // opened.
        mMetricsManager.onProvisioningSessionStart(mClientName);

        // A new receiver per session; it is unregistered and dropped in stopProvisioningSession.
        mTimeSyncReceiver = new TimeSyncBroadcastReceiver(context);

        // Register Time sync receiver to listen for time sync broadcast.
        mTimeSyncReceiver.registerTimeSyncReceiver();

        // New pools each session, since the previous session's executors were shut down.
        mProvisioningExecutor = Executors.newScheduledThreadPool(1);

        mAdvertisingExecutor = Executors.newScheduledThreadPool(1);

        // This completeSetupExecutor ensures operations are queued and run one at a time.
        mCompleteSetupExecutor = Executors.newSingleThreadExecutor();

        // BLE is the only radio handled here; options without it leave the list empty and trigger
        // the exception below.
        if (provisionableOptions.getSupportedRadios().contains(SupportedRadios.BLE)) {
            final ProvisionableTransport bleTransport = new BleProvisionableTransport();
            bleTransport.open(context, provisionableOptions);
            mTransports.add(bleTransport);
        }

        if (mTransports.size() == 0) {
            throw new IllegalArgumentException("No radios were enabled from options.");
        }

        WJLog.i(TAG, "Provisionee is advertising for connection");
        mMetricsManager.onProvisionableBeaconingStart(mClientName);

        // Assigned before startAdvertisingTimeoutTask, which reads the advertising timeout from
        // mOptions.
        mOptions = provisionableOptions;

        // Start advertising timeout
        startAdvertisingTimeoutTask();

        // Register the events the Provisionable can notify provisioners about
        registerSupportedProvisionableBLEEvents();

        // The manager is registered before initialize so the Wi-Fi assistant can call back into it
        // from then on.
        mWifiAssistant.registerProvisioningManager(this);
        mWifiAssistant.initialize();

        mConfigurationAssistant = new ConfigurationAssistant(mSerializer);
        mController = new ProvisioningController();
        mClientProvisioningConfigurationHandler = configurationHandler;

        // Register supported SDK specific commands.
        for (final ProvisionableTransport transport : mTransports) {
            // Every built-in command UUID is bound on every transport; custom handler UUIDs are
            // not bound here.
            for (UUID uuid : ProvisioningCommands.PROVISIONING_COMMANDS) {
                transport.bindCommand(uuid);
            }
        }

        // The insecure flag comes from the new options directly, and the status is set before
        // advertising begins so clients see it first.
        setProvisioningStatus(
                ProvisioningStatus.State.WAITING_FOR_PROVISIONER,
                provisionableOptions.insecureModeSupported());

        for (final ProvisionableTransport transport : mTransports) {
            transport.startAdvertising();
        }
    }

    /**
     * The timeout is cut to whole seconds, e.g. 90,500 ms becomes 90 s and anything under 1,000 ms
     * becomes 0, which fires at once. The checker cancels itself and shuts the executor down once
     * provisioning succeeds.
     */
    public void startProvisioningTimeoutTask() {
        WJLog.d(TAG, "startProvisioningTimeoutTask");
        final long provisioningTimeout = TimeUnit.MILLISECONDS.toSeconds(
                mOptions.getProvisioningTimeoutMilliseconds());
        final Runnable checkerTask = new Runnable() {
            public void run() {
                // Same three conditions as the success branch of finishProvisioningProcess.
                if (mWifiConnectionState == WifiConnectionDetails.State.CONNECTED &&
                        (mOptions.isDistressMode() || mIsRegistrationSuccessful) &&
                        mVerifyProvisioningDoneSuccessful) {
                    mScheduledProvisioningTask.cancel(true);
                    // With the default policy of the pool from Executors.newScheduledThreadPool,
                    // one-shot delayed tasks still run after shutdown; the timeout task therefore
                    // checks isShutdown and does nothing once this has run.
                    mProvisioningExecutor.shutdown();
                }
            }
        };

        //Scheduling check task for checking provisioning completion.
        mScheduledProvisioningTask = mProvisioningExecutor.
                scheduleAtFixedRate(checkerTask, EXECUTOR_TIME_DELAY,
                        PROVISIONING_EXECUTOR_TIME_PERIOD_SEC, TimeUnit.SECONDS);

        //Scheduling provisioning timeout task.
        final ScheduledExecutorService provisioningExecutor = mProvisioningExecutor;
        // The executor and future are copied into locals so the timeout acts on this session's
        // objects even if later sessions replace the fields.
        final ScheduledFuture<?> provisioningCheckerTask = mScheduledProvisioningTask;
        provisioningExecutor.schedule(new Runnable() {
            public void run() {
                // The checker is cancelled before anything else so it cannot run between the
                // timeout checks below.
                provisioningCheckerTask.cancel(true);
                WJLog.i(TAG, "Provisioning timed out after: "
                        + provisioningTimeout + " seconds.");
                // The executor is shut down either by a successful check or by
                // stopProvisioningSession; in both cases the timeout has nothing left to do.
                if (!provisioningExecutor.isShutdown()) {
                    WJLog.d(TAG, "Shutting down scheduled executor service for provisioning " +
                            "timeout.");
                    provisioningExecutor.shutdown();
                    mMetricsManager.onProvisioningSessionTimeout();
                    // The handle is cleared before the two status changes, so timeout and
                    // terminated are sent to the client but not to the transports.
                    mActiveProvisionerHandle = null;
                    setProvisioningStatus(ProvisioningStatus.State.PROVISIONING_TIMEOUT);
                    setProvisioningStatus(ProvisioningStatus.State.PROVISIONING_TERMINATED);
                    WJLog.w(TAG, "Failed to provision within Provisioning Timeout limit. " +
                            "Stopping Provisioning");
                    // The stop then moves the state to idle and releases all session resources.
                    stopProvisioningSession();
                }
            }
        }, provisioningTimeout, TimeUnit.SECONDS);
    }

    /**
     * Same pattern as startProvisioningTimeoutTask: the same truncation to whole seconds, a fast
     * checker that shuts the executor down once a provisioner is connected, and a timeout that
     * acts only if the executor is still running.
     */
    public void startAdvertisingTimeoutTask() {
        WJLog.d(TAG, "startAdvertisingTimeoutTask");
        final long advertisingTimeout = TimeUnit.MILLISECONDS.toSeconds(
                mOptions.getAdvertisingTimeoutMilliseconds());
        final Runnable checkerTask = new Runnable() {
            public void run() {
                if (mIsProvisionerConnected) {
                    mScheduledAdvertisingTask.cancel(true);
                    WJLog.d(TAG, "Provisionable is connected to provisioner. "
                            + "Shutting down scheduled executor service for advertising timeout");
                    mAdvertisingExecutor.shutdown();
                    // The connected metric is recorded here, by the checker, not in
                    // onProvisionerConnected.
                    mMetricsManager.onProvisionableConnectedToProvisioner();
                }
            }
        };

        //Scheduling check task to check if provisionable is connected to a provisioner.
        mScheduledAdvertisingTask = mAdvertisingExecutor.
                scheduleAtFixedRate(checkerTask, EXECUTOR_TIME_DELAY,
                        ADVERTISING_EXECUTOR_TIME_PERIOD_MICRO_SEC, TimeUnit.MICROSECONDS);

        //Scheduling advertising timeout task.
        final ScheduledExecutorService advertisingExecutor = mAdvertisingExecutor;
        final ScheduledFuture<?> advertisingCheckerTask = mScheduledAdvertisingTask;
        advertisingExecutor.schedule(new Runnable() {
            public void run() {
                advertisingCheckerTask.cancel(true);
                WJLog.i(TAG, "Advertising timed out after: "
                        + advertisingTimeout + " seconds.");
                if (!advertisingExecutor.isShutdown()) {
                    WJLog.d(TAG, "Shutting down scheduled executor service for advertising " +
                            "timeout.");
                    advertisingExecutor.shutdown();
                    // The flag is checked again because a connection can arrive after the last
                    // check run but before this task.
                    if (!mIsProvisionerConnected) {
                        mMetricsManager.onProvisionableAdvertisementTimeout();
                        setProvisioningStatus(ProvisioningStatus.State.ADVERTISEMENT_TIMEOUT);
                        setProvisioningStatus(ProvisioningStatus.State.PROVISIONING_TERMINATED);
                        WJLog.w(TAG, "Failed to advertise within Advertising Timeout limit. " +
                                "Stopping Provisioning");
                        stopProvisioningSession();
                    }
                }
            }
        }, advertisingTimeout, TimeUnit.SECONDS);
    }

    private Completable handleConfigurationSent() {
        // Deferred so the configuration map is read when the flow reaches this step, after the
        // controller has set the configuration, and not when the chain is assembled.
        return Completable.defer(new Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() throws Exception {
                final String reportingUrl = mConfigurationAssistant
                        .getStringValueFromDataMap("DSS.ReportUrl");
                WJLog.d(TAG, "Reporting URL = " + reportingUrl);
                // Without a report URL the reporter stays null and every reporting step below is
                // skipped.
                if (reportingUrl != null) {
                    mProvisionableEventReporter =
                            mEventReporter.registerNewReporter(reportingUrl,
                                    mEventReporter.createProvisionableInfo(mOptions));
                }

                try {
                    WJLog.d(TAG, "Sending Provisionable Client configuration data map");
                    mClientProvisioningConfigurationHandler
                            .onProvisioningConfigurationSet(
                                    mConfigurationAssistant.getConfiguration());
                } catch (RemoteException e) {
                    WJLog.e(TAG,
                            "A remote exception occurred when sending client configuration data map",
                            e);
                    // A client failure becomes an error that ends the flow before the Wi-Fi step.
                    return Completable.error(e);
                }
                return Completable.complete();
            }
        });
    }

    //returns a function that marks registration as successful
    //and reports the registered event if needed
    private Function<CBLRegistrationDetails, CompletableSource>
    handleRegistrationRequestResult() {
        return new Function<CBLRegistrationDetails, CompletableSource>() {
            @Override
            public CompletableSource apply(final CBLRegistrationDetails details) throws Exception {
                // Any details emitted by the registration step count as success; a failed
                // registration errors the chain instead and never reaches this function.
                mIsRegistrationSuccessful = true;
                if (shouldReportRegisteredEvent()) {
                    //registered event can happen only when device is successfully registered
                    mEventReporter.reportRegisteredEventSuccess(mProvisionableEventReporter);
                    mHasRegisteredEventReported = true;
                    WJLog.i(TAG, "Registration Complete Event Reported");
                }
                return Completable.complete();
            }
        };
    }

    //returns a function that gets the provisioningDoneResult and sends a success or failure event.
    private Function<ProvisioningDoneResult, CompletableSource>
    handleProvisioningDoneResult() {
        return new Function<ProvisioningDoneResult, CompletableSource>() {
            @Override
            public CompletableSource apply(final ProvisioningDoneResult result) throws Exception {
                WJLog.d(TAG, "getProvisioningDoneResult Success "+ result);
                // The result is stored so handleGetProvisioningFailureCause can report its error
                // code and message later.
                mProvisioningDoneResult = result;
                mVerifyProvisioningDoneSuccessful = mProvisioningDoneResult.isSuccessful();
                ProvisionableEvent provisioningDoneEvent;
                if (mVerifyProvisioningDoneSuccessful) {
                    provisioningDoneEvent = new ProvisioningDoneSuccessEvent();
                } else {
                    ProvisioningFailure provisioningFailure =
                            new ProvisioningFailure(mProvisioningDoneResult.getErrorCode(),
                                    mProvisioningDoneResult.getErrorMessage());
                    provisioningDoneEvent = new ProvisioningDoneFailureEvent(provisioningFailure);
                }
                // Success or failure, the provisioner receives an event with a 30 second lifetime;
                // the done report needs a successful result.
                sendEventToProvisioner(provisioningDoneEvent, 30,
                        TimeUnit.SECONDS);
                if (shouldReportDoneEvent()) {
                    mEventReporter.reportDoneEventSuccess(mProvisionableEventReporter);
                    mHasDoneEventReported = true;
                    WJLog.i(TAG, "Done Event Reported");
                }
                return Completable.complete();
            }
        };
    }

    private void stopProvisioningSession() {
        // Works from any state and tolerates fields that were never set, which the failed-start
        // paths in handleStartProvisioningSession rely on.
        WJLog.i(TAG, "Provisioning Session Stopped");

        // close transport and release Android BLE resources
        WJLog.d(TAG, "Closing BLE Transport i.e. Releasing BLE Server and Stop Advertising");
        // Each transport is closed before the list is cleared, since afterwards the references are
        // gone.
        for (final ProvisionableTransport transport : mTransports) {
            if (transport != null) {
                transport.close();
            }
        }

        // Cleared before the idle status is set, so that status is not forwarded to a provisioner.
        mActiveProvisionerHandle = null;
        if (mTransports != null) {
            mTransports.clear();
        }
        // All custom command handlers are dropped, so clients must register them again in a new
        // session.
        mCommandHandlers.clear();

        if (mEventManager != null) {
            WJLog.d(TAG, "Cleaning up Event Manager");
            mEventManager.clearAll();
        }

        if (mWifiAssistant != null) {
            WJLog.d(TAG, "Cleaning up WifiAssistant");
            mWifiAssistant.cleanup();
        }

        if (mCBLRegistrationAssistant != null) {
            WJLog.d(TAG, "Cleaning up CBLRegistrationAssistant");
            mCBLRegistrationAssistant.cleanUp();
        }

        if (mTimeSyncReceiver != null) {
            // unregister the time sync receiver
            mTimeSyncReceiver.unregisterTimeSyncReceiver();
        }

        // clean up all fields that were specific to this session of WJ
        mOptions = null;
        // The flags and caches below are what completion checks read; resetting them keeps results
        // from one session out of the next.
        mWifiAssistant = null;
        mCBLRegistrationAssistant = null;
        mTimeSyncReceiver = null;
        mWifiConnectionState = null;
        mWifiConnectionDetails = null;
        mIsRegistrationSuccessful = false;
        mVerifyProvisioningDoneSuccessful = false;
        mProvisioningDoneResult = null;
        mHasWifiEventReported = false;
        mHasRegisteredEventReported = false;
        mHasDoneEventReported = false;
        // A CountDownLatch cannot be reset, so a new one with count 1 is created for the next
        // session.
        mWaitForSuccessfulWifiConnectionLatch = new CountDownLatch(1);

        // Set after the fields are cleared; the client receives idle only if the previous state
        // differed.
        setProvisioningStatus(ProvisioningStatus.State.PROVISIONING_SESSION_IDLE, false);

        if (mCompleteSetupDisposable != null) {
            // Disposing the observer ends the running flow if one exists.
            mCompleteSetupDisposable.dispose();
        }

        // shutdown rejects new work; the next session creates new executors before submitting any.
        if (mCompleteSetupExecutor != null) {
            // Shutdown complete setup executor if it exists.
            mCompleteSetupExecutor.shutdown();
        }
        if (mAdvertisingExecutor != null) {
            // Shutdown advertising executor if it exists.
            mAdvertisingExecutor.shutdown();
        }
        if (mProvisioningExecutor != null) {
            // Shutdown provisioning executor if it exists.
            mProvisioningExecutor.shutdown();
        }
    }

    private void registerSupportedProvisionableBLEEvents() {
        // These five event types are what RETRIEVE_SUPPORTED_EVENTS reports; they are registered
        // at each session start.
        WJLog.d(TAG, "registerSupportedProvisionableBLEEvents");
        // Events for which the Provisionable can send notifications
        mEventManager
                .registerEventType(ProvisionableEvents.WIFI_VISIBLE_NETWORKS_UPDATED_EVENT_UUID);
        mEventManager
                .registerEventType(ProvisionableEvents.WIFI_CONNECTION_DETAILS_UPDATED_EVENT_UUID);
        mEventManager.registerEventType(
                ProvisionableEvents.CBL_REGISTRATION_DETAILS_UPDATED_EVENT_UUID);
        mEventManager.registerEventType(
                ProvisionableEvents.PROVISIONING_DONE_SUCESS_EVENT_UUID);
        mEventManager.registerEventType(
                ProvisionableEvents.PROVISIONING_DONE_FAILURE_EVENT_UUID);
    }

    private ProvisioningCommandResponse handleDeviceDetails() {
        WJLog.i(TAG, "handleDeviceDetails");

        // The details come from the session options and are combined with the stored network sync
        // token in one payload answered with status 0.
        final DeviceDetails deviceDetails = mOptions.getDeviceDetails();
        DeviceDetailsProtoData data;

        final SharedPreferences sharedPreferences = getNetworkSyncTokenSharedPreferences();
        final String networkSyncToken =
                mNetworkSyncTokenFetcher.getStoredNetworkToken(sharedPreferences);

        data = new DeviceDetailsProtoData(deviceDetails, networkSyncToken);

        // The last connection Wi-Fi details are only logged here; they are already part of
        // deviceDetails in the payload.
        if (deviceDetails.hasLastConnectionWifiDetails()) {
            WJLog.i(TAG, "lastConnectionWifiDetails found");
            WJLog.d(TAG, deviceDetails.getLastConnectionWifiDetails().toString());
        } else {
            WJLog.i(TAG, "No lastConnectionWifiDetails present.");
        }

        return new ProvisioningCommandResponse(
                ProvisioningCommands.GET_DEVICE_DETAILS_UUID,
                0,
                mSerializer.serialize(data));
    }

    /**
     * Handles responses to the complete provisioning command.
     * Watches for the Wi-Fi connection to complete, and then attempts
     * to configure and register the device in the background
     *
     * @return The command response.
     */
    private ProvisioningCommandResponse handleCompleteProvisioning() {
        WJLog.i(TAG, "handleCompleteProvisioning");

        // completeSetup runs inside a FutureTask on the single-thread executor, so the command
        // returns status 0 before any setup step has run.
        final Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                completeSetup();
                return null;
            }
        };
        final FutureTask<Void> future = new FutureTask<Void>(callable);
        mCompleteSetupExecutor.submit((Runnable) future);

        return new ProvisioningCommandResponse(
                ProvisioningCommands.PROVISIONING_COMPLETE_UUID, 0);
    }

    /**
     * Initiates waiting for Wifi to connect, and waits and updates configuration with reportUrl.
     */
    private void completeSetup() {
        WJLog.i(TAG, "Complete Setting Up Provisionee");

        // Steps run strictly in order, each starting when the previous completes; any error skips
        // the rest and goes to onError. The distress-mode choices are made when the chain is
        // built, and in distress mode deregistration and registration become empty Completables.
        final Completable provisioningFlowCompletable = setConfiguration()
                .andThen(wifiConnection())
                .andThen(mTimeSyncReceiver.waitForTimeSyncToComplete())
                //deregister device should not be called in distress mode.
                .andThen((mOptions.isDistressMode()) ?
                        Completable.complete() : deregisterAlreadyRegisteredDevice())
                //register device should not be called in distress mode.
                .andThen((mOptions.isDistressMode()) ?
                        Completable.complete() : deviceRegistration())
                .andThen(mController.verifyProvisioningDone(mClientProvisioningConfigurationHandler)) //verify provisioning done
                .flatMapCompletable(handleProvisioningDoneResult());

        // An error is only logged; the state is then decided when the provisioner disconnects, and
        // finishProvisioningProcess terminates because the success flags are not all set.
        final DisposableCompletableObserver provisioningFlowObserver = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                WJLog.d(TAG, "Provisioning Complete. " +
                        "Waiting for Provisioner to disconnect");
                // After a successful flow, the provisioner has 10 seconds to disconnect on its own
                // before the process is finished without it.
                Completable.timer(PROVISIONER_GRACEFUL_DISCONNECT_TIME_MS, TimeUnit.MILLISECONDS)
                        .andThen(ungracefullyDisconnectIfStillConnected())
                        .subscribe();

            }

            @Override
            public void onError(Throwable e) {
                WJLog.e(TAG, "An error occurred while provisioning", e);
            }
        };
        provisioningFlowCompletable.subscribe(provisioningFlowObserver);

        // Kept so stopProvisioningSession can dispose the flow.
        mCompleteSetupDisposable = provisioningFlowObserver;
    }

    private Completable ungracefullyDisconnectIfStillConnected() {
        return Completable.defer(new Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() throws Exception {
                // A graceful disconnect has already run finishProvisioningProcess and cleared the
                // flag, so nothing is done twice.
                if (!mIsProvisionerConnected) {
                    WJLog.i(TAG, "Provisioner already gracefully disconnected.");
                    return Completable.complete();
                }

                WJLog.i(TAG, "Ungracefully finishing Provisioning process...");
                finishProvisioningProcess();
                return Completable.complete();
            }
        });
    }

    private Completable waitForSuccessfulWifiConnection() {
        return Completable.defer(new Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() throws Exception {
                try {
                    // Proceeds after a CONNECTED update or after 30 seconds, whichever comes
                    // first; the await result is not checked, but the networked event below needs
                    // the CONNECTED state.
                    mWaitForSuccessfulWifiConnectionLatch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    WJLog.e(TAG, "Wifi latch was interrupted", e);
                    return Completable.error(e);
                }
                // Reported at most once per session and only when a reporter exists.
                if (shouldReportNetworkedEvent()){
                    mEventReporter.reportWifiConnectionEventSuccess(mProvisionableEventReporter,
                            mWifiConnectionDetails);
                    mHasWifiEventReported = true;
                    WJLog.i(TAG, "Networked Success Event Reported");
                }
                return Completable.complete();
            }
        });
    }

    //method to register the device
    private Completable deviceRegistration() {
        // Registration details flow into handleRegistrationRequestResult; the transformer records
        // the step under REGISTER_DEVICE with the client name.
        return mController.registerDevice(mCBLRegistrationAssistant)
                .flatMapCompletable(handleRegistrationRequestResult())
                .compose(new MetricsManagerCompletableTransformer(
                        mMetricsManager.getMetricsRecorderProvider(),
                        WhisperJoinMetricSourceName.REGISTER_DEVICE,
                        mClientName));

    }

    //method to set the configuration
    //then sends the configuration to the client configuration handler
    private Completable setConfiguration() {
        // The controller sets the configuration first, then handleConfigurationSent passes it on;
        // the transformer covers both under SET_CONFIGURATION_IN_DATA_MAP.
        return mController.setConfiguration(mConfigurationAssistant)
                .andThen(handleConfigurationSent())
                .compose(new MetricsManagerCompletableTransformer(
                        mMetricsManager.getMetricsRecorderProvider(),
                        WhisperJoinMetricSourceName.SET_CONFIGURATION_IN_DATA_MAP,
                        mClientName));
    }

    //delete stored CBL registration details
    private Completable deregisterAlreadyRegisteredDevice() {
        // Deferred so deregistration runs when the chain reaches this step, after time sync,
        // rather than when the chain is built.
        return Completable.defer(new Supplier<CompletableSource>() {
            @Override
            public CompletableSource get() throws Exception {
                mCBLRegistrationAssistant.handleDeregisterDevice();
                return Completable.complete();
            }
        });
    }

    //method to wait for wifi connection to be setup
    private Completable wifiConnection() {
        // The controller starts the connection and the latch wait follows; both are measured
        // together under CONNECT_TO_WIFI.
        return mController.connectToWifi(mWifiAssistant)
                .andThen(waitForSuccessfulWifiConnection())
                .compose(new MetricsManagerCompletableTransformer(
                        mMetricsManager.getMetricsRecorderProvider(),
                        WhisperJoinMetricSourceName.CONNECT_TO_WIFI,
                        mClientName));
    }

    private String getPackageName(Context context) {
        try {
            // Looks up the app's own package; on NameNotFoundException the method returns null,
            // which becomes the client name.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            WJLog.d(TAG, "Client name set from package info. Client name = " + packageInfo.packageName);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            WJLog.e(TAG, "PackageManager couldn't find package name");
            return null;
        }
    }

    private boolean shouldSendUpdate() {
        // The very first change always sends, since there is nothing to compare against.
        if (mPreviousProvisioningStatus == null) {
            return true;
        }
        return mProvisioningStatus.getProvisioningState()
                != mPreviousProvisioningStatus.getProvisioningState();
    }

    private ProvisioningCommandResponse handleRetrieveSupportedCommands() {
        WJLog.i(TAG, "handleRetrieveSupportedCommands");
        // Reports only the UUIDs in the custom handler map, not the built-in commands.
        return new ProvisioningCommandResponse(
                ProvisioningCommands.RETRIEVE_SUPPORTED_COMMANDS_UUID,
                0,
                mSerializer.serialize(new UuidCollection(mCommandHandlers.keySet())));
    }

    private ProvisioningCommandResponse handleRetrieveSupportedEvents() {
        WJLog.i(TAG, "handleRetrieveSupportedEvents");
        // Lists the event types registered in the event manager, serialized as one collection.
        return new ProvisioningCommandResponse(
                ProvisioningCommands.RETRIEVE_SUPPORTED_EVENTS_UUID,
                0,
                mSerializer.serialize(
                        new ProvisionableEventTypeCollection(
                                mEventManager.getSupportedEvents())));
    }

    private ProvisioningCommandResponse handleRetrieveEventObject(
            final ProvisioningCommand command) {
        WJLog.i(TAG, "handleRetrieveEventObject command=" + command);
        // The payload must deserialize to an Integer; a bad payload gives null and status 3, an
        // inactive id gives -10, an active id with no object gives -11, and otherwise the event is
        // returned with status 0.
        final Integer eventID = deserialize(command.getData(), new TypeToken<Integer>() {
        });
        if (eventID == null) {
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.RETRIEVE_EVENT_OBJECT_UUID,
                    3);
        } else if (!mEventManager.hasActiveEvent(eventID)) {
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.RETRIEVE_EVENT_OBJECT_UUID,
                    -10);
        }

        final ProvisionableEvent requestedEvent = mEventManager.getEventObject(eventID);
        if (requestedEvent == null) {
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.RETRIEVE_EVENT_OBJECT_UUID,
                    -11);
        } else {
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.RETRIEVE_EVENT_OBJECT_UUID,
                    0,
                    mSerializer.serialize(requestedEvent));
        }
    }

    private <T> T deserialize(final byte[] serializedValue, final TypeToken<T> typeToken) {
        try {
            // Any deserialization exception is logged and turned into null, so callers must handle
            // null.
            return mSerializer.deserialize(serializedValue, typeToken);
        } catch (Exception ex) {
            WJLog.e(TAG, "Error deserializing payload for "
                    + typeToken + ": " + ex.getMessage());
        }

        return null;
    }

    private void removeClient(final ProvisionableServiceClientInterface client) {
        // Removal goes through the iterator so entries can be deleted during the loop; every UUID
        // mapped to the client is removed, not only the first.
        final Iterator<Map.Entry<UUID, ProvisionableServiceClientInterface>> iterator =
                mCommandHandlers.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<UUID, ProvisionableServiceClientInterface> entry = iterator.next();
            if (client.equals(entry.getValue())) {
                iterator.remove();
            }
        }
    }

    private void sendUpdateToClients(final ProvisionableServiceUpdate update) {
        WJLog.i(TAG, "Updating service clients with " + update);
        try {
            // Only the single registered client is notified; with none, the update is logged and
            // dropped.
            if (mClient != null) {
                mClient.onProvisionableServiceUpdated(update);
            } else {
                WJLog.e(TAG, "ProvisionableServiceClientInterface is null" );
            }
        } catch (final RemoteException ex) {
            WJLog.e(TAG,
                    "Failed to make call on client, removing as client: " + ex.getMessage());
            // A failed remote call drops the client, so later updates are discarded until a client
            // registers again.
            mClient = null;
        }
    }

    private void sendProvisioningStatusUpdateToProvisioner(final ProvisioningStatus status) {
        // Each transport gets the same status object.
        for (final ProvisionableTransport transport : mTransports) {
            transport.onProvisioningStatusChanged(status);
        }
    }

    @Override
    public void sendEventToProvisioner(final ProvisionableEvent event,
                                       final long timeout,
                                       final TimeUnit unit) {
        WJLog.i(TAG, "sendEventToProvisioner");
        // The event must be non-null, since its data is logged before anything is posted.
        WJLog.d(TAG, "sendEventToProvisioner event  = " + event.getEventData());

        for (final ProvisionableTransport transport : mTransports) {
            // postEvent is called inside the loop, once per transport, and its result goes to that
            // transport; with no transports the event is not posted at all.
            transport.onProvisionableEvent(mEventManager.postEvent(event, timeout, unit));
        }
    }

    private boolean shouldReportNetworkedEvent() {
        // True only with a reporter, a CONNECTED state and no earlier networked report in this
        // session.
        return mProvisionableEventReporter != null &&
                mWifiConnectionState == WifiConnectionDetails.State.CONNECTED && !mHasWifiEventReported;
    }

    private boolean shouldReportRegisteredEvent() {
        // True only with a reporter, a successful registration and no earlier registered report in
        // this session.
        return mProvisionableEventReporter != null &&
                mIsRegistrationSuccessful && !mHasRegisteredEventReported;
    }

    //Almost same as registeredEvent since it depends on registration but is separated to maintain
    // readability in other functions.
    private boolean shouldReportDoneEvent() {
        // Distress mode waives registration, so there the done report needs only a reporter, a
        // verified result and no earlier done report.
        return mProvisionableEventReporter != null &&
                (mOptions.isDistressMode() || mIsRegistrationSuccessful) &&
                !mHasDoneEventReported && mVerifyProvisioningDoneSuccessful;
    }


}
