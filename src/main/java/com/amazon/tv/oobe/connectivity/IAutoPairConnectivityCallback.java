/*
 * Receives auto-pair events relayed from a manager: troubleshoot timeout, discovery completion
 * with a category, connection status reports and device connections.
 */
package com.amazon.tv.oobe.connectivity;

public interface IAutoPairConnectivityCallback {

    void onAutoPairTroubleshootTimeout();

    void onOobeDiscoveryComplete(IAutoPairConnectivityManager.DeviceCategory deviceCategory);

    void onRemoteConnectionStatusAvailable(boolean isRemoteConnected, String deviceName);

    void onRemoteDeviceConnected(String inputDescriptor);
}
