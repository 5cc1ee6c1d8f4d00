// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a read of a characteristic.
package com.amazon.whisperbridge.ble.request;

import android.bluetooth.BluetoothDevice;

import com.amazon.whisperbridge.ble.BleGattCharacteristic;

public class BleReadCharacteristicRequest extends BleRequest {
    public final BleGattCharacteristic mBleCharacteristic;
    public final int mOffset;

    public BleReadCharacteristicRequest(final BluetoothDevice device, final int requestId,
                                        final BleGattCharacteristic characteristic, final int offset) {
        super(device, requestId);
        mBleCharacteristic = characteristic;
        mOffset = offset;
    }
}
