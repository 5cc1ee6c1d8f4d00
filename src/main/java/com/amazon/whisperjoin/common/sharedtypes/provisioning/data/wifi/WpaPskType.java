/*
 * Tells which pre-shared-key protocol a network uses, from scan capability text or from a
 * WifiConfiguration. WPA3 takes precedence over WPA2, and WPA2 over WPA.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * Which pre-shared-key protocol a WPA network uses; NONE for networks without a PSK.
 */
public enum WpaPskType {
    NONE,
    WPA_PSK,
    WPA2_PSK,
    WPA3_SAE;

    public static WpaPskType getWpaPskType(final ScanResult scanResult) {
        final String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // Tested first, so a network advertising both SAE and a WPA2 PSK yields WPA3_SAE.
        if (capabilities.contains("SAE")) {
            return WPA3_SAE;
        } else if (capabilities.contains("WPA2-PSK") || capabilities.contains("RSN-PSK")) {
            return WPA2_PSK;
        } else if (capabilities.contains("WPA-PSK")) {
            return WPA_PSK;
        }
        return NONE;
    }

    public static WpaPskType getWpaPskType(final WifiConfiguration configuration) {
        if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.SAE)) {
            return WPA3_SAE;
        } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            // A WPA_PSK key with the RSN protocol allowed counts as WPA2; without RSN it is WPA1.
            return configuration.allowedProtocols.get(WifiConfiguration.Protocol.RSN) ? WPA2_PSK : WPA_PSK;
        }
        return NONE;
    }
}
