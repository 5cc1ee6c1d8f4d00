// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: the LE advertiser and its result states.
package com.amazon.whisperbridge.ble;

public class BleAdvertiser {
    public interface Callback {
        void onAdvertisingStateChanged(State state);
    }

    public enum State {
        SUCCESS("Advertising started"),
        ADVERTISE_FAILED_ALREADY_STARTED("Advertising already started"),
        ADVERTISE_FAILED_DATA_TOO_LARGE("Advertisement data too large"),
        ADVERTISE_FAILED_FEATURE_UNSUPPORTED("Advertising not supported"),
        ADVERTISE_FAILED_INTERNAL_ERROR("Advertising internal error"),
        ADVERTISE_FAILED_TOO_MANY_ADVERTISERS("Too many advertisers");

        public final String mString;

        State(final String string) {
            mString = string;
        }
    }
}
