// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a GATT characteristic kept in memory with its value.
package com.amazon.whisperbridge.ble;

import java.util.EnumSet;
import java.util.UUID;

public class BleGattCharacteristic {
    public enum Properties {
        READ,
        WRITE,
        NOTIFY
    }

    public final UUID mUuid;
    public final EnumSet<Properties> mProperties;
    public volatile byte[] mStoredData;

    public BleGattCharacteristic(final UUID uuid, final EnumSet<Properties> properties) {
        mUuid = uuid;
        mProperties = properties;
    }

    public static BleGattCharacteristic createCharacteristic(final UUID uuid, final EnumSet<Properties> properties) {
        if (uuid == null || properties == null) {
            throw new IllegalArgumentException("uuid and properties cannot be null");
        }
        return new BleGattCharacteristic(uuid, properties);
    }

    public void setStoredData(final byte[] data) {
        mStoredData = data;
    }

    public byte[] getStoredData() {
        return mStoredData;
    }
}
