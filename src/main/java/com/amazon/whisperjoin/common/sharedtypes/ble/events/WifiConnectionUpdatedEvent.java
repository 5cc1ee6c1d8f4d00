/*
 * Binds WifiConnectionDetails to the connection-updated event UUID, so callers supply only the
 * details.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;

/**
 * The device's Wi-Fi connection state has changed.
 */
public class WifiConnectionUpdatedEvent extends ProvisionableEvent<WifiConnectionDetails> {
    /**
     * The details may be null; ProvisionableEvent checks only the UUID.
     */
    public WifiConnectionUpdatedEvent(final WifiConnectionDetails details) {
        super(ProvisionableEvents.WIFI_CONNECTION_DETAILS_UPDATED_EVENT_UUID, details);
    }
}
