package com.amazon.whisperjoin.provisionableSDK.ble;

import android.os.Build;

import com.amazon.whisperbridge.ble.BleGattCharacteristic;
import com.amazon.whisperbridge.ble.BleGattService;
import com.google.common.base.Charsets;

import java.util.EnumSet;
import java.util.UUID;

/**
 * This is the implementation of the standard Device Information Service defined by Bluetooth SIG.
 * The Information service implemented allows the provisionable device to indicate it's
 * manufacturer, model & serial number as well as the firmware version (Android OS version) and
 * hardware revision. Following are the characteristics implemented.
 *   - Manufacturer Name String: BT UUID 0x2A29 (Device Manufacturer)
 *   - Model Number String: BT UUID 0x2A24       (Device Model Number)
 *   - Serial Number String: BT UUID 0x2A25      (Device Serial Number)
 *   - Hardware Revision String: BT UUID 0x2A27  (Device Hardware Revision)
 *   - Firmware Revision String: BT UUID 0x2A26  (Device Firmware Revision)
 */
public class BleDeviceInformationService extends BleGattService {
    /**
     * 0x180A on the Bluetooth base UUID: the 16-bit ID fills the first group, giving
     * 0000180a-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID DEVICE_INFORMATION_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * Each characteristic follows the same pattern. For example, 0x2A29 becomes
     * 00002a29-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID DEVICE_MANUFACTURER_NAME_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_MODEL_NUMBER_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_HARDWARE_REVISION_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    public BleDeviceInformationService() {
        super(DEVICE_INFORMATION_SERVICE_UUID);
        // The characteristics are added in the constructor, so the service is complete before it
        // is handed to any GATT server.
        addCharacteristics();
    }

    private void addCharacteristics() {
        // These are read-only. The values are captured once here from Build and are not refreshed
        // while the service exists.
        BleGattCharacteristic manufacturerNameCharacteristic = BleGattCharacteristic.createCharacteristic(DEVICE_MANUFACTURER_NAME_UUID, EnumSet.of(BleGattCharacteristic.Properties.READ));
        manufacturerNameCharacteristic.setStoredData(Build.MANUFACTURER.getBytes(Charsets.UTF_8));
        addBleCharacteristic(manufacturerNameCharacteristic);

        BleGattCharacteristic modelNumberCharacteristic = BleGattCharacteristic.createCharacteristic(DEVICE_MODEL_NUMBER_UUID, EnumSet.of(BleGattCharacteristic.Properties.READ));
        modelNumberCharacteristic.setStoredData(Build.MODEL.getBytes(Charsets.UTF_8));
        addBleCharacteristic(modelNumberCharacteristic);

        BleGattCharacteristic serialNumberCharacteristic = BleGattCharacteristic.createCharacteristic(DEVICE_SERIAL_NUMBER_UUID, EnumSet.of(BleGattCharacteristic.Properties.READ));
        // Exposes whatever Build.SERIAL reports on the running OS.
        serialNumberCharacteristic.setStoredData(Build.SERIAL.getBytes(Charsets.UTF_8));
        addBleCharacteristic(serialNumberCharacteristic);

        BleGattCharacteristic hardwareRevisionCharacteristic = BleGattCharacteristic.createCharacteristic(DEVICE_HARDWARE_REVISION_UUID, EnumSet.of(BleGattCharacteristic.Properties.READ));
        hardwareRevisionCharacteristic.setStoredData(Build.HARDWARE.getBytes(Charsets.UTF_8));
        addBleCharacteristic(hardwareRevisionCharacteristic);

        BleGattCharacteristic firmwareRevisionCharacteristic = BleGattCharacteristic.createCharacteristic(DEVICE_FIRMWARE_REVISION_UUID, EnumSet.of(BleGattCharacteristic.Properties.READ));
        // Firmware revision carries the Android release string, such as "9", as UTF-8 bytes with
        // no terminator.
        firmwareRevisionCharacteristic.setStoredData(Build.VERSION.RELEASE.getBytes(Charsets.UTF_8));
        addBleCharacteristic(firmwareRevisionCharacteristic);
    }
}
