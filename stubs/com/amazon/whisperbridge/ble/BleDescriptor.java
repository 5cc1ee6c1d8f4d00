// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a GATT descriptor of a characteristic.
package com.amazon.whisperbridge.ble;

import android.bluetooth.BluetoothGattDescriptor;

public class BleDescriptor {
    public final BluetoothGattDescriptor mBluetoothGattDescriptor;

    public BleDescriptor(final BluetoothGattDescriptor bluetoothGattDescriptor) {
        mBluetoothGattDescriptor = bluetoothGattDescriptor;
    }
}
