/*
 * Describes how the Wi-Fi pieces are built from an Android Context. The system WifiManager feeds a
 * configured-network helper, which together with an initial DISCONNECTED state feeds the device
 * connection details. Those in turn go, with a network scanner, a scan timeout and a serializer,
 * into the WifiAssistant. Apart from the WifiManager lookup and the constant values, each provide
 * method builds a new object from its arguments, and the module keeps no mutable state.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceConfiguredNetworkHelper;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceWifiConnectionDetails;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.ScanNetworks;

import java.util.ArrayList;

public class WifiModule {
    /**
     * This value reaches the WifiAssistant as its initial scan timeout through
     * provideWifiScanWaitMaxTimeSeconds, so the assistant waits up to 30 seconds.
     */
    public final long INITIAL_SCAN_RESULT_TIMEOUT_SECONDS = 30;
    public final String INITIAL_SCAN_RESULT_TIMEOUT_SECONDS_KEY =
        "INITIAL_SCAN_RESULT_TIMEOUT_SECONDS";

    public Long provideWifiScanWaitMaxTimeSeconds() {
        return INITIAL_SCAN_RESULT_TIMEOUT_SECONDS;
    }

    public WifiManager provideWifiManager(Context context) {
        // The cast assumes the returned system service is a WifiManager; a service of another type
        // would raise ClassCastException here.
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public DeviceConfiguredNetworkHelper provideDeviceConfiguredNetworkHelper(
        WifiManager wifiManager) {
        return new DeviceConfiguredNetworkHelper(wifiManager);
    }

    public ScanNetworks provideScanNetworks(Context context, WifiManager wifiManager) {
        return new ScanNetworks(wifiManager, context);
    }

    public WifiAssistant provideWifiAssistant(
        WifiManager wifiManager,
        long initialScanTimeoutSeconds, ScanNetworks scanNetworks,
        DeviceWifiConnectionDetails deviceWifiConnectionDetails, Serializer serializer) {
        // The constructor takes the scan networks before the timeout, unlike this method's
        // parameter order. Each assistant gets its own new empty list rather than a shared one.
        return new WifiAssistant(wifiManager, scanNetworks, initialScanTimeoutSeconds,
            deviceWifiConnectionDetails, new ArrayList<>(), serializer);
    }

    public WifiConnectionDetails.State provideInitialWifiState() {
        return WifiConnectionDetails.State.DISCONNECTED;
    }

    public DeviceWifiConnectionDetails provideDeviceWifiConnectionDetails(
        Context context, WifiManager wifiManager,
        DeviceConfiguredNetworkHelper deviceConfiguredNetworkHelper,
        WifiConnectionDetails.State initialWifiState) {
        return new DeviceWifiConnectionDetails(wifiManager, deviceConfiguredNetworkHelper,
            initialWifiState, context);
    }
}
