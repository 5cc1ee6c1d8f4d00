// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a request from a connected central; the answer given is kept on the request.
package com.amazon.whisperbridge.ble.request;

import android.bluetooth.BluetoothDevice;

public abstract class BleRequest {
    public final BluetoothDevice mBluetoothDevice;
    public final int mRequestId;
    public volatile Boolean mSucceeded;
    public volatile byte[] mResponseValue;

    protected BleRequest(final BluetoothDevice bluetoothDevice, final int requestId) {
        mBluetoothDevice = bluetoothDevice;
        mRequestId = requestId;
    }

    public void respond(final boolean success, final byte[] value) {
        mSucceeded = success;
        mResponseValue = value;
    }
}
