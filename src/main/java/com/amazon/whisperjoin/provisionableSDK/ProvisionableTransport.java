package com.amazon.whisperjoin.provisionableSDK;

import android.content.Context;

import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEventNotification;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.RadioNotEnabledException;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;

import java.util.UUID;

/**
 * Transport that can be used to transmit information between the ProvisionableService
 * and a connected client.
 */
public interface ProvisionableTransport {

    /**
     * Forwards a recently received Event from the Provisioner to the Transport.
     * This information should be sent to any connected ProvisionableClient.
     *
     * @param eventNotification The event notification to forward
     */
    void onProvisionableEvent(ProvisionableEventNotification eventNotification);

    /**
     * Forwards a recently received Update from the Provisioner to the Transport.
     * This information should be sent to any connected ProvisionableClient.
     *
     * @param status The provisioning status to forward
     */
    void onProvisioningStatusChanged(ProvisioningStatus status);

    /**
     * This should be overridden with whatever calls are required to properly initialize the transport
     * layer.  This will generally coincide with a connection between a local client and the setup
     * service.
     */
    void open(Context context, ProvisioningSessionOptions options) throws RadioNotEnabledException;

    /**
     * This should be overridden with whatever calls are required to properly close the transport
     * layer.  This will generally coincide with a disconnection between a local client and the setup
     * service.
     */
    void close();

    /**
     * This should be overridden with whatever calls are required to begin a transport related
     * discoverability (e.g., BLE advertising).
     */
    void startAdvertising() throws RadioNotEnabledException;

    /**
     * Check if the transport is currently advertising
     */
    boolean isAdvertising();

    /**
     * This should be overridden with whatever calls are required to end a transport related
     * discoverability.
     */
    void stopAdvertising();

    /**
     * This should be overridden with whatever calls are required to bind a command to the transport layer
     */
    void bindCommand(UUID commandId);

    /**
     * This should be overridden with whatever calls are required to unbind a command from the transport layer
     */
    void unbindCommand(UUID commandId);

    /**
     * Check if the transport has opened its server
     */
    boolean isOpen();
}
