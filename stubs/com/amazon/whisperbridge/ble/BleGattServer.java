// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: the GATT server, holding the bound services.
package com.amazon.whisperbridge.ble;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleGattServer {
    public interface Callback {
        void onConnectionStateChanged(BluetoothDevice device, int status, int newState);
    }

    public final Callback mCallback;
    public final List<BleGattService> mServices = new CopyOnWriteArrayList<>();

    public BleGattServer(final Callback callback) {
        mCallback = callback;
    }

    public void bindBleService(final BleGattService service) {
        if (!mServices.contains(service)) {
            mServices.add(service);
        }
    }

    public void unbindBleService(final BleGattService service) {
        mServices.remove(service);
    }

    public List<BleGattService> getServices() {
        return mServices;
    }
}
