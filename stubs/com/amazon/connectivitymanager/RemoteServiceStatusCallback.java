// Stand-in for the device platform's remote-control connectivity service client (not available
// off-device). Told whether the client reached the service.
package com.amazon.connectivitymanager;

public interface RemoteServiceStatusCallback {
    void onRemoteServiceConnected(boolean success);
}
