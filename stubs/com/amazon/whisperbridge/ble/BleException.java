// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a BLE operation failed.
package com.amazon.whisperbridge.ble;

public class BleException extends Exception {
    public BleException(final String message) {
        super(message);
    }
}
