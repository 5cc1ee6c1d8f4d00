/*
 * An immutable bundle of Wi-Fi credentials, a security type code, a pre-auth link code and a
 * position string. All of these are set once in the constructor and read through public final
 * fields.
 */
package com.amazon.tv.oobe.model;

public class PeerOobeConfig {

    public final String mWifiSsid;
    public final String mWifiPassword;
    public final int mWifiSecurity;
    public final String mPreAuthLinkCode;
    public final String mRsePosition;

    public PeerOobeConfig(final String wifiSsid,
                          final String wifiPassword,
                          final int wifiSecurity,
                          final String preAuthLinkCode,
                          final String rsePosition) {
        mWifiSsid = wifiSsid;
        mWifiPassword = wifiPassword;
        mWifiSecurity = wifiSecurity;
        mPreAuthLinkCode = preAuthLinkCode;
        mRsePosition = rsePosition;
    }
}
