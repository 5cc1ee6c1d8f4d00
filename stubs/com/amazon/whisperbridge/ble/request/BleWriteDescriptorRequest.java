// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a write to a descriptor (for example enabling notifications).
package com.amazon.whisperbridge.ble.request;

import android.bluetooth.BluetoothDevice;

import com.amazon.whisperbridge.ble.BleDescriptor;

public class BleWriteDescriptorRequest extends BleRequest {
    public final BleDescriptor mBleDescriptor;
    public final byte[] mValue;

    public BleWriteDescriptorRequest(final BluetoothDevice device, final int requestId,
                                     final BleDescriptor descriptor, final byte[] value) {
        super(device, requestId);
        mBleDescriptor = descriptor;
        mValue = value;
    }

    public byte[] getValue() {
        return mValue;
    }
}
