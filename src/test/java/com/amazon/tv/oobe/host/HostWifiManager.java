package com.amazon.tv.oobe.host;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi service as the app reaches it: a scan the app starts ends with the scan-results broadcast even
 * when no access point is in range (the test environment announces only scans that found some), and its results are
 * an empty list then, as on the device.
 */
@Implements(WifiManager.class)
public class HostWifiManager extends ShadowWifiManager {
    @Implementation
    @Override
    protected boolean startScan() {
        boolean started = super.startScan();
        if (getScanResults().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Host.deviceBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null));
        }
        return started;
    }

    /** What the last scan found: none before any access point came in range. */
    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        List<ScanResult> found = super.getScanResults();
        return found == null ? new ArrayList<>() : found;
    }
}
