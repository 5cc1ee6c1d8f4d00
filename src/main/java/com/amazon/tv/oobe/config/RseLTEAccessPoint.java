/*
 * An immutable pair of a Wi-Fi network name and its password, set at construction.
 */
package com.amazon.tv.oobe.config;

public class RseLTEAccessPoint {
    public final String SSID;
    public final String wifiPassword;
    public RseLTEAccessPoint(String ssid, String wifiPassword) {
        this.SSID = ssid;
        this.wifiPassword = wifiPassword;
    }
}
