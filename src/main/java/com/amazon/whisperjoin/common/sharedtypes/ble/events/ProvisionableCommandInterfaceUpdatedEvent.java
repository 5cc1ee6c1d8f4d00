/*
 * Binds a UuidCollection of commands to the command-interface-updated event UUID, so callers
 * supply only the set.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.UuidCollection;

/**
 * The set of commands the device answers has changed.
 */
public class ProvisionableCommandInterfaceUpdatedEvent extends ProvisionableEvent<UuidCollection> {
    /**
     * The collection may be null; ProvisionableEvent checks only the UUID.
     */
    public ProvisionableCommandInterfaceUpdatedEvent(final UuidCollection commands) {
        super(ProvisionableEvents.PROVISIONING_COMMAND_INTERFACE_UPDATED_EVENT_UUID, commands);
    }
}
