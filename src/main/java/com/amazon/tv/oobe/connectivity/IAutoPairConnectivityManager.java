/*
 * Contract for auto-pair backends: register one callback, start and stop discovery, reset the
 * timeout counter, request connection status and read the primary paired category, which both
 * implementations shown can return as null.
 */
package com.amazon.tv.oobe.connectivity;

public interface IAutoPairConnectivityManager {
    DeviceCategory getPrimaryPairedDeviceCategory();

    void queryForConnectedRemote();

    void registerForUpdates(IAutoPairConnectivityCallback iAutoPairConnectivityCallback);

    void resetDiscoveryCycleCount();

    void startDiscovery();

    boolean stopDiscovery();

    public static enum DeviceCategory {
        FIRE_TV_REMOTE,
        GAMEPAD,
        IR_BLAST,
        OTHER;

        private DeviceCategory() {
        }
    }
}
