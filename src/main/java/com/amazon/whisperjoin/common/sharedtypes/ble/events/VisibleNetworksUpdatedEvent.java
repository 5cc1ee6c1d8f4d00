/*
 * Binds a WifiScanResultCollection to the visible-networks-updated event UUID, so callers supply
 * only the scan results.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResultCollection;

/**
 * A Wi-Fi scan has produced new visible networks.
 */
public class VisibleNetworksUpdatedEvent extends ProvisionableEvent<WifiScanResultCollection> {
    /**
     * The collection may be null; ProvisionableEvent checks only the UUID.
     */
    public VisibleNetworksUpdatedEvent(final WifiScanResultCollection visibleNetworks) {
        super(ProvisionableEvents.WIFI_VISIBLE_NETWORKS_UPDATED_EVENT_UUID, visibleNetworks);
    }
}
