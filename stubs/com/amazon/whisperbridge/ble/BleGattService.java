// Stand-in for the WhisperBridge BLE library (the device radio; not available off-device): a plain
// stand-in with simple kept state, just enough for the provisioning session code to run. No
// radio is used: a GATT service whose characteristics and values are kept in memory. Answers to requests are
// stored on the request; notifications are recorded as the characteristic's new value.
package com.amazon.whisperbridge.ble;

import com.amazon.whisperbridge.ble.request.BleReadCharacteristicRequest;
import com.amazon.whisperbridge.ble.request.BleRequest;
import com.amazon.whisperbridge.ble.request.BleWriteCharacteristicRequest;
import com.amazon.whisperbridge.ble.request.BleWriteDescriptorRequest;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class BleGattService {
    public final UUID mServiceUuid;
    public final Map<UUID, BleGattCharacteristic> mCharacteristics = new ConcurrentHashMap<>();
    public final Map<UUID, ByteArrayOutputStream> mPreparedWrites = new ConcurrentHashMap<>();

    protected BleGattService(final UUID serviceUuid) {
        mServiceUuid = serviceUuid;
    }

    public UUID getUuid() {
        return mServiceUuid;
    }

    public boolean addBleCharacteristic(final BleGattCharacteristic characteristic) {
        if (characteristic == null || mCharacteristics.containsKey(characteristic.mUuid)) {
            return false;
        }
        mCharacteristics.put(characteristic.mUuid, characteristic);
        return true;
    }

    public BleGattCharacteristic getCharacteristic(final UUID uuid) {
        return mCharacteristics.get(uuid);
    }

    public void onCharacteristicReadRequest(final BleReadCharacteristicRequest request) {
        if (!handleReadCharacteristicRequest(request)) {
            sendFailureResponse(request);
        }
    }

    public void onCharacteristicWriteRequest(final BleWriteCharacteristicRequest request) {
        sendFailureResponse(request);
    }

    public void onDescriptorWriteRequest(final BleWriteDescriptorRequest request) {
        handleWriteDescriptorRequest(request);
    }

    /** Answers a read with the characteristic's stored value. */
    protected boolean handleReadCharacteristicRequest(final BleReadCharacteristicRequest request) {
        final BleGattCharacteristic characteristic = mCharacteristics.get(request.mBleCharacteristic.mUuid);
        if (characteristic == null) {
            return false;
        }
        request.respond(true, characteristic.getStoredData());
        return true;
    }

    /** Collects a prepared (long) write; the value is stored when the write is executed. */
    protected boolean handlePreparedCharacteristicWrite(final BleWriteCharacteristicRequest request) {
        final UUID uuid = request.mBleCharacteristic.mUuid;
        if (!mCharacteristics.containsKey(uuid)) {
            return false;
        }
        ByteArrayOutputStream stream = mPreparedWrites.get(uuid);
        if (stream == null) {
            stream = new ByteArrayOutputStream();
            mPreparedWrites.put(uuid, stream);
        }
        if (request.getValue() != null) {
            stream.write(request.getValue(), 0, request.getValue().length);
        }
        if (request.mResponseNeeded) {
            sendAckResponse(request, request.getValue());
        }
        return true;
    }

    protected void handleWriteDescriptorRequest(final BleWriteDescriptorRequest request) {
        request.respond(true, request.getValue());
    }

    protected void sendFailureResponse(final BleRequest request) {
        request.respond(false, null);
    }

    protected void sendAckResponse(final BleRequest request, final byte[] value) {
        request.respond(true, value);
    }

    protected boolean setCharacteristicData(final UUID uuid, final byte[] data) {
        final BleGattCharacteristic characteristic = mCharacteristics.get(uuid);
        if (characteristic == null) {
            return false;
        }
        characteristic.setStoredData(data);
        return true;
    }

    /**
     * Stores the value; with no radio there is no central to notify, so the future completes at
     * once with whether the characteristic exists.
     */
    protected Future<Boolean> setCharacteristicDataAndNotify(final UUID uuid, final byte[] data) {
        final boolean stored = setCharacteristicData(uuid, data);
        final FutureTask<Boolean> task = new FutureTask<>(() -> stored);
        task.run();
        return task;
    }
}
