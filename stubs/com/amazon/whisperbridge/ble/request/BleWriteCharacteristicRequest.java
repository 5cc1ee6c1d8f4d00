// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a write to a characteristic.
package com.amazon.whisperbridge.ble.request;

import android.bluetooth.BluetoothDevice;

import com.amazon.whisperbridge.ble.BleGattCharacteristic;

public class BleWriteCharacteristicRequest extends BleRequest {
    public final BleGattCharacteristic mBleCharacteristic;
    public final boolean mPreparedWrite;
    public final boolean mResponseNeeded;
    public final int mOffset;
    public final byte[] mValue;

    public BleWriteCharacteristicRequest(final BluetoothDevice device, final int requestId,
                                         final BleGattCharacteristic characteristic, final boolean preparedWrite,
                                         final boolean responseNeeded, final int offset, final byte[] value) {
        super(device, requestId);
        mBleCharacteristic = characteristic;
        mPreparedWrite = preparedWrite;
        mResponseNeeded = responseNeeded;
        mOffset = offset;
        mValue = value;
    }

    public byte[] getValue() {
        return mValue;
    }
}
