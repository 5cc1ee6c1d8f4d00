// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: entry point to the LE radio. Bluetooth must be present and on (BluetoothAdapter) for the
// server and advertising to start; advertising only records that it is running.
package com.amazon.whisperbridge.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;

public class BleManager {
    public volatile boolean mInitialized;
    public volatile String mBeaconName;
    public volatile BleGattServer mBleGattServer;
    public volatile boolean mAdvertising;
    public volatile AdvertiseData mAdvertiseData;
    public volatile AdvertiseData mScanResponse;
    public volatile AdvertiseSettings mAdvertiseSettings;

    public boolean isInitialized() {
        return mInitialized;
    }

    public void initializeBluetoothLE(final Context context, final String beaconName) throws BleException {
        if (context == null) {
            throw new BleException("context cannot be null");
        }
        mBeaconName = beaconName;
        mInitialized = true;
    }

    public boolean isBleServerActive() {
        return mBleGattServer != null;
    }

    public void createBleServer(final Context context, final BleGattServer.Callback callback)
            throws BluetoothDisabledException {
        checkBluetoothEnabled();
        mBleGattServer = new BleGattServer(callback);
    }

    public void releaseBleServer() {
        mBleGattServer = null;
    }

    public void bindBleService(final BleGattService service) throws InterruptedException {
        final BleGattServer server = mBleGattServer;
        if (server == null) {
            throw new IllegalStateException("Bluetooth LE GATT server does not exist.");
        }
        server.bindBleService(service);
    }

    public boolean isAdvertising() {
        return mAdvertising;
    }

    public void startAdvertising(final BleAdvertiser.Callback callback, final AdvertiseSettings settings,
                                 final AdvertiseData advertiseData, final AdvertiseData scanResponse)
            throws BleException {
        checkBluetoothEnabled();
        if (mAdvertising) {
            callback.onAdvertisingStateChanged(BleAdvertiser.State.ADVERTISE_FAILED_ALREADY_STARTED);
            return;
        }
        mAdvertiseSettings = settings;
        mAdvertiseData = advertiseData;
        mScanResponse = scanResponse;
        mAdvertising = true;
        callback.onAdvertisingStateChanged(BleAdvertiser.State.SUCCESS);
    }

    public void stopAdvertising() {
        mAdvertising = false;
    }

    private static void checkBluetoothEnabled() throws BluetoothDisabledException {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new BluetoothDisabledException("Bluetooth is not enabled");
        }
    }
}
