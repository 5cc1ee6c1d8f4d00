/*
 * Turns a BLE manager into a provisionable transport. open() initializes BLE once, with an
 * optional advertised name, then creates a GATT server with this object as its callback and binds
 * the provisioning and device-information services. Advertising is started separately and reads
 * the options stored by open(), so open() must come first. Commands reach the session manager
 * through receivers registered per command UUID on the provisioning service. Advertising and
 * connection callbacks become session-manager calls, while provisioning events and status go out
 * through the provisioning service.
 */
package com.amazon.whisperjoin.provisionableSDK.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.amazon.whisperbridge.ble.BleAdvertiser;
import com.amazon.whisperbridge.ble.BleException;
import com.amazon.whisperbridge.ble.BleGattServer;
import com.amazon.whisperbridge.ble.BleGattService;
import com.amazon.whisperbridge.ble.BleManager;
import com.amazon.whisperbridge.ble.BluetoothDisabledException;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEventNotification;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.RadioNotEnabledException;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableTransport;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;
import com.amazon.whisperjoin.provisionableSDK.exceptions.ProvisioningException;

import java.util.UUID;

import javax.inject.Inject;

/**
 * Implementation of a Bluetooth LE provisionable transport entity. Enables a radio to provision via
 * BLE.
 */

public final class BleProvisionableTransport
        implements ProvisionableTransport, BleGattServer.Callback, BleAdvertiser.Callback {
    public static final String TAG = "BleProvisionableTransport";

    /**
     * Maximum length of the advertised BLE device name
     */
    public static final int MAX_BLE_NAME_LENGTH = 26;

    /**
     * Filled by Dagger in the no-argument constructor, or assigned directly by the four-argument
     * one.
     */
    @Inject
    public BleManager mBleManager;

    @Inject
    public ProvisionerSessionManager mProvisioningManager;


    /**
     * Set by open() and read by startAdvertising(); it stays null until open() has run.
     */
    public ProvisioningSessionOptions mProvisioningOptions;
    public final BleDeviceInformationService mBleDeviceInformationService;
    public final BleProvisioningService mBleProvisioningService;


    public BleProvisionableTransport() {
        // Injection runs before the services are built, so both @Inject fields are set once
        // construction finishes.
        ProvisionableSDKDaggerWrapper.getMainComponent().inject(this);
        mBleDeviceInformationService = new BleDeviceInformationService();
        mBleProvisioningService = new BleProvisioningService();
    }

    /**
     * Takes every collaborator directly and skips Dagger injection entirely.
     */
    public BleProvisionableTransport(BleManager bleManager, ProvisionerSessionManagerImpl provisioningManager,
            BleDeviceInformationService bleDeviceInformationService, BleProvisioningService bleProvisioningService) {
        mBleManager = bleManager;
        mProvisioningManager = provisioningManager;
        mBleDeviceInformationService = bleDeviceInformationService;
        mBleProvisioningService = bleProvisioningService;
    }

    @Override
    public boolean isOpen() {
        // Both checks must hold: after close() releases the server this returns false, even though
        // BLE stays initialized.
        return mBleManager.isInitialized() && mBleManager.isBleServerActive();
    }

    @Override
    public void open(final Context ctx, final ProvisioningSessionOptions option) throws RadioNotEnabledException {
        if (ctx == null) {
            throw new IllegalArgumentException("context cannot be null.");
        } else if (option == null) {
            throw new IllegalArgumentException("option cannot be null.");
        }

        mProvisioningOptions = option;
        // Initialization runs only once per manager, so a later open() with a different device
        // name keeps the name chosen first.
        if (!mBleManager.isInitialized()) {
            try {
                // A null name is passed when the options do not ask for the device name to be used
                // as the peripheral name.
                String beaconName = option.useAsPeripheralName() ? option.getDeviceName() : null;
                if (beaconName != null && beaconName.length() > MAX_BLE_NAME_LENGTH) {
                    WJLog.d(TAG, "Truncating device name");
                    // Keeps the last 26 characters: a 30-character name becomes substring(4),
                    // dropping its first four characters.
                    beaconName = beaconName.substring(beaconName.length() - MAX_BLE_NAME_LENGTH);
                }
                WJLog.i(TAG, "Using BLE beacon name = " + beaconName);
                mBleManager.initializeBluetoothLE(ctx, beaconName);
            } catch (BleException ex) {
                // The BLE failure is rethrown unchecked, keeping only its message.
                throw new IllegalArgumentException(ex.getMessage());
            }
        }

        try {
            // A server is created on every open(), with this object receiving the GATT callbacks.
            mBleManager.createBleServer(ctx, this);
        } catch (BluetoothDisabledException ex) {
            // When Bluetooth is off, open() stops here, so neither service gets bound.
            throw new RadioNotEnabledException("Bluetooth LE");
        }

        // set up BLE services
        activateService(mBleProvisioningService);
        activateService(mBleDeviceInformationService);
    }

    @Override
    public void close() {
        // Each release is guarded by a state check, so close() can be called again without
        // repeating the release or the stop.
        if(mBleManager != null) {
            if (mBleManager.isBleServerActive()) {
                mBleManager.releaseBleServer();
            }

            if (mBleManager.isAdvertising()) {
                mBleManager.stopAdvertising();
            }
        }
    }


    @Override
    public boolean isAdvertising() {
        return mBleManager.isAdvertising();
    }

    @Override
    public void startAdvertising() throws RadioNotEnabledException {
        // Currently we are only advertising BLE
        try {
            // All three advertising inputs come from the options saved by open(); the outcome
            // arrives later through onAdvertisingStateChanged.
            mBleManager.startAdvertising(this,
                    mProvisioningOptions.getBleAdvertiseSettings(),
                    mProvisioningOptions.getBleAdvertiseData(),
                    mProvisioningOptions.getBleScanResponsePacket());
        } catch (BluetoothDisabledException ex) {
            throw new RadioNotEnabledException("Bluetooth LE");
        } catch (BleException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    @Override
    public void stopAdvertising() {
        // The session manager is told only when advertising was actually running, with code 1,
        // unlike callback codes, which are 0 for success and negative for failures.
        if (mBleManager.isAdvertising()) {
            mBleManager.stopAdvertising();
            mProvisioningManager.onAdvertisingStateChanged(
                    1,
                    "Advertising Stopped",
                    SupportedRadios.BLE);
        }
    }

    @Override
    public void bindCommand(final UUID commandId) {
        // The receiver hands each command for this UUID to the session manager and returns its
        // response to the provisioning service; registration stays in place until unbindCommand is
        // called.
        mBleProvisioningService.registerCommandReceiver(
                commandId,
                new BleProvisioningService.CommandReceiver() {
                    @Override
                    public ProvisioningCommandResponse onReceivedCommand(ProvisioningCommand command) {
                        return mProvisioningManager.onCommandReceived(command);
                    }
                });
    }

    @Override
    public void unbindCommand(final UUID commandId) {
        mBleProvisioningService.unregisterCommandReceiver(commandId);
    }

    @Override
    public void onAdvertisingStateChanged(BleAdvertiser.State state) {
        // Maps each advertiser state to a code for the session manager: SUCCESS is 0 and the five
        // failure states are -1 through -5 in the order listed, with the state's string passed
        // along.
        switch (state) {
            case SUCCESS:
                mProvisioningManager.onAdvertisingStateChanged(
                    0,
                    state.mString,
                    SupportedRadios.BLE);
                break;
            case ADVERTISE_FAILED_ALREADY_STARTED:
                mProvisioningManager.onAdvertisingStateChanged(
                    -1,
                    state.mString,
                    SupportedRadios.BLE);
                break;
            case ADVERTISE_FAILED_DATA_TOO_LARGE:
                mProvisioningManager.onAdvertisingStateChanged(
                    -2,
                    state.mString,
                    SupportedRadios.BLE);
                break;
            case ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                mProvisioningManager.onAdvertisingStateChanged(
                    -3,
                    state.mString,
                    SupportedRadios.BLE);
                break;
            case ADVERTISE_FAILED_INTERNAL_ERROR:
                mProvisioningManager.onAdvertisingStateChanged(
                    -4,
                    state.mString,
                    SupportedRadios.BLE);
                break;
            case ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                mProvisioningManager.onAdvertisingStateChanged(
                    -5,
                    state.mString,
                    SupportedRadios.BLE);
                break;
            default:
                // Any state not listed above throws instead of being reported.
                throw new IllegalStateException("Unknown advertising state encountered.");
        }
    }

    @Override
    public void onConnectionStateChanged(final BluetoothDevice device, final int status, final int newState) {
        // Every connection change is logged, but only disconnections are acted on.
        WJLog.i(
                TAG,
                "BleGattServer.Callback onConnectionStateChange: status=" +
                status + ", new state=" + newState);

        // if the connection was severed
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            try {
                // A disconnect is forwarded only when a session is active and the device is its
                // provisioner, so other devices dropping off are ignored.
                if (mProvisioningManager.isSessionActive() &&
                    mProvisioningManager.isActiveProvisioner(device)) {
                    mProvisioningManager.onProvisionerDisconnected(device);
                }
            } catch (ProvisioningException ex) {
                // The exception is logged and not rethrown, so the GATT callback returns normally.
                WJLog.e(TAG, "Device handle cannot be null / Device handle is not the active provisioner. Error: ", ex);
            }
        }
    }

    @Override
    public void onProvisionableEvent(final ProvisionableEventNotification eventMsg) {
        WJLog.i(TAG, "onProvisionableEvent");
        // Events go to the provisioning service rather than the session manager, the reverse of
        // the command path.
        mBleProvisioningService.onProvisioningUpdated(eventMsg);
    }

    @Override
    public void onProvisioningStatusChanged(final ProvisioningStatus status) {
        WJLog.i(TAG, "onProvisioningStatusChanged");
        try {
            // A failure here is logged and swallowed, so callers never see the exception.
            mBleProvisioningService.onProvisioningStatusChanged(status);
        } catch (ProvisioningException ex) {
            WJLog.e(TAG, "Provisioning Status is null. Error: " + ex);
        }
    }

    /**
     * Binds a BluetoothGattService to the GATT server for this application
     * @param service the GATT service to register
     */
    private void activateService(final BleGattService service) {
        try {
            mBleManager.bindBleService(service);
        } catch (InterruptedException e) {
            // The interruption is wrapped in an unchecked exception, so open() need not declare
            // it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * remove GATT bleService
     * @param service the GATT bleService to remove
     */
    private void deactivateService(final BleGattService service) {
        // Works on the manager's GATT server field directly and fails when no server has been
        // created.
        if(mBleManager.mBleGattServer == null) {
            throw new IllegalStateException("Cannot remove bleService when Bluetooth LE GATT server does not exist.");
        }
        mBleManager.mBleGattServer.unbindBleService(service);
    }
}
