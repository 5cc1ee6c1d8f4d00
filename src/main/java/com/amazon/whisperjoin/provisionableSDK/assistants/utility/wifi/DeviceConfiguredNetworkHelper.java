/*
 * Looks up saved network configurations from the device's WifiManager. Each lookup fetches
 * getConfiguredNetworks(), scans it in list order and returns the first match, or null when the
 * list is null or nothing matches. Two lookups match on SSID plus shared key management through
 * equalsConfiguredNetwork; the third matches on network id.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiNetwork;

import java.util.BitSet;
import java.util.List;

/**
 * Class used to get {@link WifiConfiguration}s from this particular devices WifiManager.
 */
public class DeviceConfiguredNetworkHelper {
    public final WifiManager mWifiManager;

    public DeviceConfiguredNetworkHelper(final WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    /**
     * The keyMgmt bits are taken as given and passed straight to the match test.
     */
    public WifiConfiguration getWifiConfiguration(final String ssid,
                                                  final BitSet keyMgmt) {
        final List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (final WifiConfiguration wc : configuredNetworks) {
                if (equalsConfiguredNetwork(wc, ssid, keyMgmt)) {
                    return wc;
                }
            }
        }

        return null;
    }

    /**
     * Converts the network's key management type, together with its WPA-PSK type, into the Android
     * key management bit set before comparing.
     */
    public WifiConfiguration getWifiConfiguration(final WifiNetwork wifiNetwork) {
        final List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();

        if (configuredNetworks != null) {
            for (final WifiConfiguration wc : configuredNetworks) {
                final String ssid = wifiNetwork.getSsid();
                final BitSet androidKeyManagement = wifiNetwork.getKeyManagement()
                        .toAndroidKeyManagement(wifiNetwork.getWpaPskType());
                if (equalsConfiguredNetwork(wc, ssid, androidKeyManagement)) {
                    return wc;
                }
            }
        }

        return null;
    }

    /**
     * Matches on the system-assigned networkId alone, ignoring SSID and security.
     */
    public WifiConfiguration getWifiConfiguration(final int networkId) {
        final List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (final WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.networkId == networkId) {
                    return wifiConfiguration;
                }
            }
        }

        return null;
    }

    /**
     * Matches only when the SSID strings are exactly equal, in the form the configuration stores
     * them, and the two bit sets share at least one key management bit. For example, a stored set
     * holding only WPA_PSK matches a request holding WPA_PSK and NONE. An empty keyMgmt never
     * matches.
     */
    public static boolean equalsConfiguredNetwork(final WifiConfiguration configuredNetwork,
                                                  final String ssid,
                                                  final BitSet keyMgmt) {
        return configuredNetwork.SSID.equals(ssid)
                && configuredNetwork.allowedKeyManagement.intersects(keyMgmt);
    }
}
