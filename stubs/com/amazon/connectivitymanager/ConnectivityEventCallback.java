// Stand-in for the device platform's remote-control connectivity service client (not available
// off-device). Receives events about remote devices.
package com.amazon.connectivitymanager;

import java.util.List;

public interface ConnectivityEventCallback {
    void onBatteryLevelChange(RemoteDevice device, int deviceType);

    void onConnectStateChanged(RemoteDevice device, int newState);

    void onDeviceAdded(RemoteDevice device);

    void onDeviceDeleted(RemoteDevice device);

    void onHeadphonePlugged(RemoteDevice device, boolean isPlugged);

    void onPairStateChanged(RemoteDevice device, int newState);

    void onRemoteWipeComplete();

    void onScanComplete(int[] deviceTypes, List<RemoteDevice> devices);

    void onVersionUpdated(RemoteDevice device, int fwVersion);

    void onConnectedDevicesList(int[] deviceTypes, List<RemoteDevice> devices);
}
