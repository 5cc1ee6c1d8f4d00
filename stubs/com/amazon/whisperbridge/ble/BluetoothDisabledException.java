// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: Bluetooth is switched off (or the device has no adapter).
package com.amazon.whisperbridge.ble;

public class BluetoothDisabledException extends BleException {
    public BluetoothDisabledException(final String message) {
        super(message);
    }
}
