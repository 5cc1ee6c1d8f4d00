/*
 * Drives the BLE provisioning service through its characteristic write entry point, the way a
 * remote provisioner would. A command is serialized, split into packets and written one packet per
 * request; the registered receiver records what arrives and answers with the data reversed. A
 * response is read by polling the response characteristic for the next chunk index, acknowledging
 * each chunk, joining the payloads and deserializing the whole. The service, the provisioner
 * handle, the received list and the request counter are per-test state built in setUp.
 */
package com.amazon.whisperjoin.provisionableSDK.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.amazon.tv.oobe.host.Host;
import com.amazon.whisperbridge.ble.request.BleWriteCharacteristicRequest;
import com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants;
import com.amazon.whisperjoin.common.sharedtypes.ble.WhisperJoinBlePacket;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl;
import com.amazon.whisperjoin.provisionableSDK.SecureSessionManager;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;
import com.google.common.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L4 / E24 (provisioning over BLE, BleProvisioningService as the SDK's DI builds it): a command
 * larger than one packet is written chunk by chunk, reassembled and handed to its receiver; the
 * response is sent back in chunks, one per acknowledgement, and parses back. Commands from a device
 * that is not the active provisioner, and chunks out of order, are refused with their status codes.
 */
@RunWith(RobolectricTestRunner.class)
public class BleCommandFramingTest {
    /**
     * Any command UUID works as long as the receiver registered in setUp and the commands written
     * use the same one.
     */
    private static final UUID COMMAND = ProvisioningCommands.GET_VISIBLE_NETWORKS_COMMAND_UUID;

    private BleProvisioningService mService;
    private BluetoothDevice mProvisioner;
    /**
     * Commands the receiver got after reassembly; it stays empty when the service refuses every
     * chunk.
     */
    private final List<ProvisioningCommand> mReceived = new ArrayList<>();
    /**
     * Pre-incremented on each write, so request ids run 1, 2, 3 within a test.
     */
    private int mRequestId;

    @Before
    public void setUp() {
        // Set up before the service is built and cleared in tearDown, so each test starts from a
        // fresh main component.
        ProvisionableSDKDaggerWrapper.initializeMainComponent(Host.app());
        mService = new BleProvisioningService();
        mProvisioner = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The device that claimed the session.
        ((ProvisionerSessionManagerImpl) ((SecureSessionManager) mService.mProvisioningManager).mDelegate)
                .mActiveProvisionerHandle = mProvisioner;
        mService.registerCommandReceiver(COMMAND, command -> {
            mReceived.add(command);
            // Echoing the data reversed tells the response apart from the command: {1, 2, 3} comes
            // back as {3, 2, 1}.
            return new ProvisioningCommandResponse(COMMAND, 0, reversed(command.getData()));
        });
    }

    @After
    public void tearDown() throws Exception {
        ProvisionableSDKDaggerWrapper.sMainComponent = null;
        Host.reset();
    }

    private static byte[] reversed(final byte[] data) {
        final byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[data.length - 1 - i];
        }
        return out;
    }

    private void write(final BluetoothDevice from, final UUID characteristic, final byte[] value) {
        // Only the device, the request id and the value change between writes; the other arguments
        // are the same for every request.
        mService.onCharacteristicWriteRequest(new BleWriteCharacteristicRequest(from, ++mRequestId,
                mService.getCharacteristic(characteristic), false, true, 0, value));
    }

    private void writePacket(final BluetoothDevice from, final WhisperJoinBlePacket packet) {
        // Uses the service's own serializer, so the bytes written are in the format the service
        // parses back.
        write(from, BleConstants.PROVISIONING_COMMAND_CHARACTERISTIC_UUID, mService.mSerializer.serialize(packet));
    }

    /** Waits for the response characteristic to publish chunk {@code index} of a response. */
    private WhisperJoinBlePacket awaitChunk(final int index) throws InterruptedException {
        // 500 polls 10 ms apart give the service about five seconds to publish the chunk before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            final byte[] value = mService.getCharacteristic(
                    BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID).getStoredData();
            if (value != null) {
                final WhisperJoinBlePacket packet =
                        mService.mSerializer.deserialize(value, new TypeToken<WhisperJoinBlePacket>() {});
                // A stored packet with another index is an earlier chunk still in place, so
                // polling goes on.
                if (packet.getChunkIndex() == index) {
                    return packet;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no response chunk " + index);
    }

    private ProvisioningCommandResponse readResponse() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        WhisperJoinBlePacket chunk;
        // Indexes restart at 0 for every response read.
        int index = 0;
        do {
            chunk = awaitChunk(index++);
            out.write(chunk.getPayload());
            // Acknowledge, which publishes the next chunk.
            write(mProvisioner, BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID, new byte[] {1});
        } while (chunk.hasAdditionalChunks());
        // Deserialized only after the chunk without additional chunks, since only the joined
        // payloads form a whole response.
        return mService.mSerializer.deserialize(out.toByteArray(), new TypeToken<ProvisioningCommandResponse>() {});
    }

    @Test
    public void chunkedCommandIsReassembledAndAnsweredInChunks() throws Exception {
        final byte[] payload = new byte[400];
        for (int i = 0; i < payload.length; i++) {
            // Byte values wrap, so index 200 stores -56; the running pattern still makes any
            // reordering of chunks visible.
            payload[i] = (byte) i;
        }
        final List<WhisperJoinBlePacket> packets = WhisperJoinBlePacket.createPackets(
                mService.mSerializer.serialize(new ProvisioningCommand(COMMAND, payload)));
        // At least three packets means the command really has a first, a middle and a last chunk.
        assertTrue(packets.size() > 2);
        for (WhisperJoinBlePacket packet : packets) {
            writePacket(mProvisioner, packet);
        }

        // Exactly one command shows the chunks were joined rather than handed over one by one.
        assertEquals(1, mReceived.size());
        assertArrayEquals(payload, mReceived.get(0).getData());
        final ProvisioningCommandResponse response = readResponse();
        assertEquals(COMMAND, response.mIdentifier);
        assertEquals(0, response.mStatus);
        assertArrayEquals(reversed(payload), response.mData);
    }

    @Test
    public void strangersAndOutOfOrderChunksAreRefused() throws Exception {
        final List<WhisperJoinBlePacket> packets = WhisperJoinBlePacket.createPackets(
                mService.mSerializer.serialize(new ProvisioningCommand(COMMAND, new byte[300])));

        final BluetoothDevice stranger = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
        // Only the first chunk comes from the stranger; the refusal arrives as a complete
        // response, read like any other, with status 5.
        writePacket(stranger, packets.get(0));
        assertEquals(5, readResponse().mStatus);

        writePacket(mProvisioner, packets.get(1)); // chunk 1 before chunk 0
        assertEquals(4, readResponse().mStatus);
        // Neither refused write reached the receiver.
        assertTrue(mReceived.isEmpty());
    }
}
