/*
 * Defines fixed UUIDs for the provisioning GATT service and its characteristics, plus the service
 * UUID wrapped as a ParcelUuid.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * GATT service and characteristic identifiers of the provisioning service.
 */
public final class BleConstants {
    /**
     * Identifies the service itself; in GATT each characteristic sits under a service, so a
     * characteristic is reached with both identifiers.
     */
    public static final UUID WHISPER_JOIN_UUID = UUID.fromString("58545734-c452-518a-9a80-040b75706c6a");
    public static final UUID PROVISIONING_STATUS_CHARACTERISTIC_UUID = UUID.fromString("92d4327a-abc5-5b2e-bddb-b307d480bd7c");
    public static final UUID START_PROVISIONING_REQUEST_CHARACTERISTIC_UUID = UUID.fromString("01ccc158-3fd6-5481-8cce-4377988297ce");
    public static final UUID START_PROVISIONING_RESPONSE_CHARACTERISTIC_UUID = UUID.fromString("5881fcd6-fbe6-5261-9bdb-0ea135fe0b01");
    public static final UUID PROVISIONING_COMMAND_CHARACTERISTIC_UUID = UUID.fromString("d679fbd7-1579-5ffc-bacd-06b488a11981");
    public static final UUID PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID = UUID.fromString("0f9900db-dfdf-5689-9ea2-2d60a3162272");
    public static final UUID PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID = UUID.fromString("c9347764-26d4-5205-8a6c-1ed9dd458b0e");

    /**
     * Same identifier in the ParcelUuid form that Android's Bluetooth LE scan and advertise APIs
     * accept; it must stay below WHISPER_JOIN_UUID because static fields initialize in source
     * order.
     */
    public static final ParcelUuid WHISPER_JOIN_PARCEL_UUID = new ParcelUuid(WHISPER_JOIN_UUID);

    /**
     * Holds constants only, so it cannot be instantiated from outside.
     */
    private BleConstants() {
    }
}
