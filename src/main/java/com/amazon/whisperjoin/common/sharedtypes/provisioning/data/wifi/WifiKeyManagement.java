/*
 * Classifies how a network authenticates, either from a scan result's capability text or from a
 * saved WifiConfiguration's key-management bits. It also turns a classification back into platform
 * bits for building a configuration. toAndroidKeyManagement needs the WpaPskType because a WPA_PSK
 * network maps to either the SAE bit or the WPA_PSK bit.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.BitSet;

/**
 * How a Wi-Fi network authenticates its clients.
 */
public enum WifiKeyManagement {
    NONE,
    WEP,
    WPA_PSK,
    OTHER;

    /**
     * Reads the scan result's capability string, for example "[WPA2-PSK-CCMP][ESS]" gives WPA_PSK.
     * Enterprise (EAP) networks give OTHER.
     */
    public static WifiKeyManagement getWifiKeyManagement(final ScanResult scanResult) {
        // A null capability string is treated as empty, so it falls through to NONE.
        final String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // EAP is tested first, so a string advertising both EAP and PSK gives OTHER rather than
        // WPA_PSK.
        if (capabilities.contains("EAP")) {
            return OTHER;
        } else if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return WPA_PSK;
        } else if (capabilities.contains("WEP")) {
            return WEP;
        }
        return NONE;
    }

    public static WifiKeyManagement getWifiKeyManagement(final WifiConfiguration configuration) {
        final BitSet keyManagement = configuration.allowedKeyManagement;
        // The precedence is the reverse of the scan path: a configuration allowing both PSK and
        // EAP bits gives WPA_PSK here.
        if (keyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
                || keyManagement.get(WifiConfiguration.KeyMgmt.SAE)) {
            return WPA_PSK;
        } else if (keyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || keyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return OTHER;
        } else if (configuration.wepKeys != null && configuration.wepKeys[0] != null) {
            return WEP;
        }
        return NONE;
    }

    /**
     * The platform key-management bits for this kind of network; WPA3 (SAE) networks use the SAE
     * bit.
     */
    public BitSet toAndroidKeyManagement(final WpaPskType wpaPskType) {
        final BitSet bits = new BitSet();
        switch (this) {
            case WPA_PSK:
                // Only WPA3_SAE selects the SAE bit; any other wpaPskType, including null, selects
                // the WPA_PSK bit.
                bits.set(wpaPskType == WpaPskType.WPA3_SAE ? WifiConfiguration.KeyMgmt.SAE
                        : WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case WEP:
            case NONE:
                // WEP and open networks both set the KeyMgmt.NONE bit; no WEP key is set here.
                bits.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                // OTHER has no platform mapping, so asking for its bits throws.
                throw new UnsupportedOperationException("Unsupported key management: " + this);
        }
        return bits;
    }
}
