/*
 * Exposes a BLE GATT service through which a provisioner device drives provisioning of this
 * device. A write to the start-request characteristic opens a session through the session manager.
 * Writes to the command characteristic arrive as chunked packets, which are buffered in
 * mIncomingCommandPackets, reassembled and routed by command identifier to a registered
 * CommandReceiver. The receiver's response, or a numeric error code, is serialized, split into
 * packets and published one packet at a time on the command-response characteristic; each write by
 * the active provisioner to that characteristic releases the next packet. Status and event updates
 * are pushed through updateAndNotifyProvisioner, which starts a new thread for each update.
 */
package com.amazon.whisperjoin.provisionableSDK.ble;

import com.amazon.whisperbridge.ble.BleGattCharacteristic;
import com.amazon.whisperbridge.ble.BleGattService;
import com.amazon.whisperbridge.ble.request.BleReadCharacteristicRequest;
import com.amazon.whisperbridge.ble.request.BleWriteCharacteristicRequest;
import com.amazon.whisperbridge.ble.request.BleWriteDescriptorRequest;
import com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants;
import com.amazon.whisperjoin.common.sharedtypes.ble.StartProvisioningRequest;
import com.amazon.whisperjoin.common.sharedtypes.ble.StartProvisioningResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.WhisperJoinBlePacket;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEventNotification;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustProviderInitializationFailedException;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;
import com.amazon.whisperjoin.provisionableSDK.exceptions.ProvisioningException;
import com.google.common.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.PROVISIONING_COMMAND_CHARACTERISTIC_UUID;
import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID;
import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID;
import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.PROVISIONING_STATUS_CHARACTERISTIC_UUID;
import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.START_PROVISIONING_REQUEST_CHARACTERISTIC_UUID;
import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.START_PROVISIONING_RESPONSE_CHARACTERISTIC_UUID;
import static com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants.WHISPER_JOIN_UUID;

public class BleProvisioningService extends BleGattService {
    public static final String TAG = "BleProvisioningService";

    @Inject
    public ProvisionerSessionManager mProvisioningManager;

    @Inject
    public Serializer mSerializer;

    /**
     * Maps each command identifier to the single receiver that handles it. registerCommandReceiver
     * refuses duplicates, and a command whose identifier is missing here is answered with code 2.
     */
    public final Map<UUID, CommandReceiver> mCommandReceivers = new HashMap<>();

    /**
     * Characteristics are added before injection. If any addition fails, the failure is only
     * logged and construction continues with whatever was added.
     */
    public BleProvisioningService(){
        super(WHISPER_JOIN_UUID);

        if (!addCharacteristics())
        {
            WJLog.e(TAG, "Failed to add characteristics to ProvisioningService.");
        }

        // mProvisioningManager and mSerializer stay null until this injection runs, and every
        // request handler below depends on both of them.
        ProvisionableSDKDaggerWrapper.getMainComponent().inject(this);
    }

    public BleProvisioningService(ProvisionerSessionManager provisioningManager){
        super(WHISPER_JOIN_UUID);
        mProvisioningManager = provisioningManager;
    }

    @Override
    public void onCharacteristicReadRequest(BleReadCharacteristicRequest bleReadCharacteristicRequest) {
        UUID uuid = bleReadCharacteristicRequest.mBleCharacteristic.mUuid;
        // The status characteristic is readable by any device, while the command-response handler
        // first checks the sender against the active provisioner.
        if (PROVISIONING_STATUS_CHARACTERISTIC_UUID.equals(uuid))
        {
            handleReadProvisioningStatus(bleReadCharacteristicRequest);
        }
        else if (PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID.equals(uuid))
        {
            handleReadProvisioningCommandResponse(bleReadCharacteristicRequest);
        }
        else
        {
            WJLog.w(TAG, "Read request on unknown characteristic.");
            // Reads on characteristics this service does not route are answered with an explicit
            // failure rather than left to the base class.
            sendFailureResponse(bleReadCharacteristicRequest);
        }
    }

    @Override
    public void onCharacteristicWriteRequest(BleWriteCharacteristicRequest bleWriteCharacteristicRequest) {
        UUID uuid = bleWriteCharacteristicRequest.mBleCharacteristic.mUuid;
        if (START_PROVISIONING_REQUEST_CHARACTERISTIC_UUID.equals(uuid))
        {
            handleWriteStartProvisioningRequest(bleWriteCharacteristicRequest);
        }
        else if (PROVISIONING_COMMAND_CHARACTERISTIC_UUID.equals(uuid))
        {
            handleWriteProvisioningCommandRequest(bleWriteCharacteristicRequest);
        }
        else if (PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID.equals(uuid))
        {
            // Only the active provisioner may advance the response queue. Any other device gets a
            // failure response and the queue is left untouched.
            if(!mProvisioningManager.isActiveProvisioner(bleWriteCharacteristicRequest.mBluetoothDevice)){
                WJLog.w(TAG, "Denying command response write from non-authorized device.");
                sendFailureResponse(bleWriteCharacteristicRequest);
                return;
            }
            // A write here acts as the provisioner's acknowledgement of the current response
            // packet. It publishes the next queued packet, or clears the characteristic once the
            // queue is empty.
            dequeueResponsePacket();
            ackProvisioningCommandRequestResponse(bleWriteCharacteristicRequest);
            WJLog.w(TAG,"Dropping command response characteristic write");
        }
        else
        {
            WJLog.w(TAG, "Write request on unknown characteristic.");
            sendFailureResponse(bleWriteCharacteristicRequest);
        }
    }

    @Override
    public void onDescriptorWriteRequest(BleWriteDescriptorRequest request){
        // Because && binds tighter than ||, the request passes when the UUID differs from both
        // protected constants, or when the sender is the active provisioner. Otherwise it is
        // refused.
        UUID uuid = request.mBleDescriptor.mBluetoothGattDescriptor.getCharacteristic().getUuid();
        // If this is a characteristic we need the active provisioner for, we should validate it is them.
        if(uuid != PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID &&
                uuid != PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID ||
                mProvisioningManager.isActiveProvisioner(request.mBluetoothDevice)) {
            handleWriteDescriptorRequest(request);
        } else {
            WJLog.w(TAG, "Attempt to update notifications on protected characteristics.");
            sendFailureResponse(request);
        }

    }

    /**
     * Uses &= rather than returning early, so every characteristic is still attempted after a
     * failure, and the result is false if any one addition failed.
     */
    private boolean addCharacteristics()
    {
        boolean characteristicsAdded = true;
        characteristicsAdded &= addBleCharacteristic(BleGattCharacteristic.createCharacteristic(PROVISIONING_STATUS_CHARACTERISTIC_UUID,
                EnumSet.of(BleGattCharacteristic.Properties.READ,
                           BleGattCharacteristic.Properties.NOTIFY)));


        characteristicsAdded &= addBleCharacteristic(BleGattCharacteristic.createCharacteristic(
                BleConstants.START_PROVISIONING_REQUEST_CHARACTERISTIC_UUID, EnumSet.of(BleGattCharacteristic.Properties.WRITE)));

        characteristicsAdded &= addBleCharacteristic(BleGattCharacteristic.createCharacteristic(
                START_PROVISIONING_RESPONSE_CHARACTERISTIC_UUID, EnumSet.of(BleGattCharacteristic.Properties.NOTIFY)));

        characteristicsAdded &= addBleCharacteristic(BleGattCharacteristic.createCharacteristic(
                PROVISIONING_COMMAND_CHARACTERISTIC_UUID, EnumSet.of(BleGattCharacteristic.Properties.WRITE)));

        // The command response carries WRITE as well as READ and NOTIFY, because a write there is
        // the signal to publish the next response packet.
        characteristicsAdded &= addBleCharacteristic(BleGattCharacteristic.createCharacteristic(
                PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID,
                EnumSet.of(BleGattCharacteristic.Properties.READ,
                        BleGattCharacteristic.Properties.NOTIFY,
                        BleGattCharacteristic.Properties.WRITE)));

        characteristicsAdded &= addBleCharacteristic(BleGattCharacteristic.createCharacteristic(
                PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID,
                EnumSet.of(BleGattCharacteristic.Properties.NOTIFY)));

        return characteristicsAdded;
    }

    private void handleReadProvisioningStatus(BleReadCharacteristicRequest bleReadCharacteristicRequest){
        WJLog.i(TAG, "Handling request to read provisioning status.");

        if(!handleReadCharacteristicRequest(bleReadCharacteristicRequest))
        {
            sendFailureResponse(bleReadCharacteristicRequest);
        }
    }

    private void handleReadProvisioningCommandResponse(BleReadCharacteristicRequest bleReadCharacteristicRequest){
        WJLog.i(TAG, "Handling request to read command response.");

        // Authorization is checked before any data is read, so a device that is not the active
        // provisioner never receives response packets through a read.
        if(!mProvisioningManager.isActiveProvisioner(bleReadCharacteristicRequest.mBluetoothDevice)){
            WJLog.e(TAG, "Denying command response read request to non-authorized device!");
            sendFailureResponse(bleReadCharacteristicRequest);
            return;
        }

        if(!handleReadCharacteristicRequest(bleReadCharacteristicRequest)){
            WJLog.e(TAG, "handle read failed");
            sendFailureResponse(bleReadCharacteristicRequest);
        }
    }

    private void handleWriteStartProvisioningRequest(final BleWriteCharacteristicRequest bleWriteCharacteristicRequest){

        WJLog.i(TAG, "Handling request to start provisioning from " +
                bleWriteCharacteristicRequest.mBluetoothDevice + " [Public MAC]");

        // If deserialization yields null, the write is refused before any acknowledgement is sent.
        StartProvisioningRequest bleStartProvisioningRequest =
                mSerializer.deserialize(bleWriteCharacteristicRequest.getValue(), new TypeToken<StartProvisioningRequest>(){});

        if (bleStartProvisioningRequest == null)
        {
            sendFailureResponse(bleWriteCharacteristicRequest);
            return;
        }

        // The ack echoes the written bytes and goes out before the state check. A provisioner that
        // is turned away still has its write acknowledged and learns the outcome only from the
        // start-response notification.
        sendAckResponse(bleWriteCharacteristicRequest, bleWriteCharacteristicRequest.getValue());

        // Only the WAITING_FOR_PROVISIONER state admits a new provisioner. In any other state the
        // request ID is echoed with status byte 1, whereas the accepting path below sends byte 0.
        if(mProvisioningManager.getProvisioningStatus().getProvisioningState() != ProvisioningStatus.State.WAITING_FOR_PROVISIONER)
        {
            setStartProvisioningResponse(new StartProvisioningResponse(bleStartProvisioningRequest.getRequestID(),
                    (byte) 1));
            return;
        }

        // Byte 0 is published before the session manager is told of the connection. A
        // trust-provider failure also sends a failure response for this write, while any other
        // ProvisioningException is only logged.
        setStartProvisioningResponse(new StartProvisioningResponse(bleStartProvisioningRequest.getRequestID(), (byte) 0));

        try{
            mProvisioningManager.onProvisionerConnected(bleWriteCharacteristicRequest.mBluetoothDevice);
        } catch(TrustProviderInitializationFailedException e){
            WJLog.e(TAG, "Failed to initalize TrustProviders for ProvisioningManger", e);
            sendFailureResponse(bleWriteCharacteristicRequest);
        }catch(ProvisioningException e){
            WJLog.e(TAG, "Device handle is null or active provisioner already exist. Error: ", e);
        }
    }

    private void handleWriteProvisioningCommandRequest(BleWriteCharacteristicRequest bleWriteCharacteristicRequest){
        // Prepared writes are handed to the base class to accumulate. Only a failure is answered
        // here, and no command is processed on this path.
        if(bleWriteCharacteristicRequest.mPreparedWrite){
            if(!handlePreparedCharacteristicWrite(bleWriteCharacteristicRequest)){
                WJLog.w(TAG, "could not handle prepared request properly.");
                sendFailureResponse(bleWriteCharacteristicRequest);
            }
            return;
        }

        WhisperJoinBlePacket packet =
                mSerializer.deserialize(bleWriteCharacteristicRequest.getValue(), new TypeToken<WhisperJoinBlePacket>(){});
        WJLog.i(TAG, "Handling write command packet: " + packet);
        // The ack goes out whenever the client asked for one, before any validation. Errors are
        // reported through the command-response characteristic instead.
        if(bleWriteCharacteristicRequest.mResponseNeeded){
            sendAckResponse(bleWriteCharacteristicRequest, bleWriteCharacteristicRequest.getValue());
        }

        // The checks run in a fixed order, and each failure publishes a response with its own
        // code: not the provisioner gives 5, a null or out-of-sequence packet gives 4, an
        // unassemblable command gives 3, and an unregistered identifier gives 2. Authorization
        // comes first, so packets from other devices never enter the buffer.
        if(!mProvisioningManager.isActiveProvisioner(bleWriteCharacteristicRequest.mBluetoothDevice)){
            setProvisioningResponse(new ProvisioningCommandResponse(PROVISIONING_COMMAND_CHARACTERISTIC_UUID,
                    5));
            return;
        }

        if(packet == null || !verifyPacket(packet)){
            setProvisioningResponse(new ProvisioningCommandResponse(PROVISIONING_COMMAND_CHARACTERISTIC_UUID,
                    4));
            return;
        }

        // Chunks accumulate until one reports no further chunks. For example, with chunks 0, 1 and
        // 2 of one key, where chunk 2 reports no more, chunks 0 and 1 are only buffered and chunk
        // 2 triggers assembly.
        mIncomingCommandPackets.add(packet);
        if(packet.hasAdditionalChunks()){
            return;
        }

        ProvisioningCommand command = assembleCommandFromPackets();

        if(command == null){
            setProvisioningResponse(new ProvisioningCommandResponse(PROVISIONING_COMMAND_CHARACTERISTIC_UUID,
                    3));
            return;
        }

        if(!mCommandReceivers.containsKey(command.getIdentifier())){
            setProvisioningResponse(new ProvisioningCommandResponse(PROVISIONING_COMMAND_CHARACTERISTIC_UUID,
                    2));
            return;
        }

        // The receiver's response is published as returned. registerCommandReceiver refuses null
        // receivers, so a present key always yields a callable receiver.
        ProvisioningCommandResponse response = mCommandReceivers.get(command.getIdentifier()).onReceivedCommand(command);
        setProvisioningResponse(response);
    }

    /**
     * Drains the buffer in arrival order and concatenates the payloads before deserializing, so
     * the next command starts from an empty buffer at chunk 0. A null deserialization result is
     * passed to the caller, which answers with code 3.
     */
    private ProvisioningCommand assembleCommandFromPackets(){
        WJLog.i(TAG, "Assembling provisioning command from " + mIncomingCommandPackets.size() + " packets.");
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            while(!mIncomingCommandPackets.isEmpty()){
                WhisperJoinBlePacket message = mIncomingCommandPackets.remove();
                stream.write(message.getPayload());
            }
            ProvisioningCommand command =
                    mSerializer.deserialize(stream.toByteArray(), new TypeToken<ProvisioningCommand>(){});
            stream.close();
            return command;
        } catch (IOException e) {
            WJLog.e(TAG, "Unexpected IOException in assembleCommandFromPackets();");
            return null;
        }
    }

    /**
     * A packet is accepted when the buffer is empty or the packet carries the same key as the
     * buffered head, and its chunk index equals the number of chunks already buffered. Example:
     * with chunks 0 and 1 of key K buffered, chunk 2 of K passes and chunk 3 fails. Any chunk of a
     * different key fails, and the buffer is kept. On an empty buffer, only index 0 passes.
     */
    private boolean verifyPacket(WhisperJoinBlePacket message){
        if(mIncomingCommandPackets.isEmpty() ||
                message.getPacketKey() == mIncomingCommandPackets.peek().getPacketKey()){
            if (message.getChunkIndex() == mIncomingCommandPackets.size()) {
                return true;
            }

            WJLog.w(TAG, "Packet verification failed, index mismatch.");

            // A same-key packet with index 0 is treated as the start of a new command. The partial
            // one is discarded and the packet is accepted.
            if (message.getChunkIndex() == 0) {
                mIncomingCommandPackets.clear();
                return true;
            }

            return false;
        }

        WJLog.w(TAG, "Packet verification failed, index mismatch.");
        return false;
    }

    /**
     * Replaces any response still being sent, so packets of an earlier response that the
     * provisioner has not yet fetched are discarded. The first new packet is published at once,
     * and the rest wait for the provisioner's writes to the command-response characteristic.
     */
    private void setProvisioningResponse(ProvisioningCommandResponse response) {
        WJLog.i(TAG, "Setting response " + response);
        List<WhisperJoinBlePacket> packets = WhisperJoinBlePacket.createPackets(mSerializer.serialize(response));
        mOutgoingResponsePackets.clear();
        mOutgoingResponsePackets.addAll(packets);
        dequeueResponsePacket();
    }
    /**
     * Start responses are published as one serialized value on their own characteristic, not split
     * into packets like command responses.
     */
    private void setStartProvisioningResponse(StartProvisioningResponse response) {
        try{
            updateAndNotifyProvisioner(START_PROVISIONING_RESPONSE_CHARACTERISTIC_UUID, mSerializer.serialize(response));
        } catch (ProvisioningException e) {
            WJLog.e(TAG, "Failed to notify Provisioner - START_PROVISIONING_RESPONSE_CHARACTERISTIC_UUID. Error: ", e);
        }
    }


    /**
     * An empty queue sets the characteristic data to null instead of leaving the last packet
     * readable. Otherwise the head packet is removed before publishing, so a failed notify does
     * not put it back in the queue.
     */
    private void dequeueResponsePacket(){
        WJLog.i(TAG, "Dequeueing command response packet.");
        if(mOutgoingResponsePackets.isEmpty()) {
            setCharacteristicData(BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID, null);
            WJLog.i(TAG, "Queue is now empty.");
            return;
        }

        WhisperJoinBlePacket packet = mOutgoingResponsePackets.remove();

        try {
            updateAndNotifyProvisioner(BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID,
                    mSerializer.serialize(packet));
        } catch (ProvisioningException e) {
            WJLog.e(TAG, "Failed to notify Provisioner on dequeuing response packet. Error: ", e);
        }

        WJLog.i(TAG, "Dequeued chunk " + packet);
    }

    private void ackProvisioningCommandRequestResponse(BleWriteCharacteristicRequest bleWriteCharacteristicRequest) {
        sendAckResponse(bleWriteCharacteristicRequest, bleWriteCharacteristicRequest.getValue());
    }

    /**
     * Null is rejected with the checked ProvisioningException, whereas onProvisioningUpdated
     * rejects null with IllegalArgumentException. The serialized status goes to the status
     * characteristic, which any device may read.
     */
    public void onProvisioningStatusChanged(ProvisioningStatus provisioningStatus) throws ProvisioningException {
        if (provisioningStatus == null)
        {
            throw new ProvisioningException("status cannot be null.");
        }

        WJLog.i(TAG, "Updating provisioning status to " + provisioningStatus);
        try {
            updateAndNotifyProvisioner(PROVISIONING_STATUS_CHARACTERISTIC_UUID, mSerializer.serialize(provisioningStatus));
        } catch (ProvisioningException e) {
            WJLog.e(TAG, "Failed to notify Provisioner - PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID ", e);
        }
    }

    public void onProvisioningUpdated(ProvisionableEventNotification notification){
        if (notification == null) {
            throw new IllegalArgumentException("notification cannot be null.");
        }

        WJLog.i(TAG, "Sending provisioning notification " + notification);

        try {
            updateAndNotifyProvisioner(PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID, mSerializer.serialize(notification));
        } catch (ProvisioningException e) {
            WJLog.e(TAG, "Failed to notify Provisioner - PROVISIONING_NOTIFICATION_CHARACTERISTIC_UUID ", e);
        }
    }

    /**
     * Handles every command for one registered identifier. It is called synchronously from the
     * command write handler, and its return value is published to the provisioner as the command
     * response.
     */
    public interface CommandReceiver {
        public ProvisioningCommandResponse onReceivedCommand(ProvisioningCommand command);
    }

    /**
     * Returns as soon as it has started a new thread for this call. That thread waits up to 60
     * seconds for the base class's future and logs a false result, a timeout, an exception or a
     * null future; none of these reach the caller.
     */
    private void updateAndNotifyProvisioner(final UUID charUuid, final byte [] updateValue)
            throws ProvisioningException
    {
        // Sets the characteristic and notifies the provisioner on a separate thread.
        Thread notifyThread = new Thread()
        {
            public void run() {
                Future<Boolean> setCharacteristicAndNotifyResult = setCharacteristicDataAndNotify(charUuid, updateValue);
                if(setCharacteristicAndNotifyResult != null) {
                    try {
                        if(!setCharacteristicAndNotifyResult.get(60, TimeUnit.SECONDS)) {
                            throw new ProvisioningException("Ble setCharacteristicDataAndNotify failed to notify...");
                        }
                    } catch (Exception e) {
                        WJLog.e(TAG, "Failed to notify on PROVISIONING_STATE_CHARACTERISTIC_UUID", e);
                    }
                } else {
                    WJLog.e(TAG, "Future Task setCharacteristicDataAndNotify returned null!");
                }
            }
        };
        notifyThread.start();
    }

    /**
     * Holds the chunks of the command currently being received from the active provisioner.
     * handleWriteProvisioningCommandRequest fills it, verifyPacket checks against it, and
     * assembleCommandFromPackets drains it.
     */
    public final Queue<WhisperJoinBlePacket> mIncomingCommandPackets = new LinkedList<>();
    /**
     * Holds the packets of the response currently being sent. setProvisioningResponse refills it,
     * and each dequeueResponsePacket call consumes one packet.
     */
    public final Queue<WhisperJoinBlePacket> mOutgoingResponsePackets = new LinkedList<>();

    /**
     * Checks run in the order null identifier, duplicate, null receiver, so the map changes only
     * when all of them pass. A duplicate identifier with a null receiver reports the duplicate.
     */
    public void registerCommandReceiver(UUID commandIdentifier, CommandReceiver receiver){
        if(commandIdentifier == null){
            throw new IllegalArgumentException("commandUuid cannot be null.");
        }

        if(mCommandReceivers.containsKey(commandIdentifier)){
            throw new IllegalArgumentException("receiver already registered for commandUuid=" + commandIdentifier);
        }

        if(receiver == null){
            throw new IllegalArgumentException("receiver cannot be null.");
        }

        mCommandReceivers.put(commandIdentifier, receiver);
    }

    /**
     * Unregisters the existing {@link CommandReceiver} for a <code>commandUuid</code>.
     * @param commandUuid the UUID for the type of commands that this CommandReceiver should be unregistered for.
     * @throws IllegalArgumentException Thrown if <code>commandUuid</code> is null or there is not a receiver
     * registered for <code>commandUuid</code>.
     */
    public void unregisterCommandReceiver(UUID commandUuid)
    {
        if (commandUuid == null)
        {
            throw new IllegalArgumentException("commandUuid cannot be null.");
        }

        // Once a receiver is removed, commands with this identifier are answered with code 2 until
        // a receiver is registered again.
        if (!mCommandReceivers.containsKey(commandUuid))
        {
            throw new IllegalArgumentException("receiver is not registered for commandUuid=" + commandUuid);
        }

        mCommandReceivers.remove(commandUuid);
    }
}
