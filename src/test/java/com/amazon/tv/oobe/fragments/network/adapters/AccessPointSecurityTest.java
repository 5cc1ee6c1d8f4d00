/*
 * Checks how AccessPoint turns a scanned network or a typed password into the WifiConfiguration
 * the wizard connects with. A scan result's capability string gives the security type, and from it
 * the key management, protocols and ciphers. Enterprise networks are reported as too secure. A
 * password goes into the configuration raw when it has a hex key's length and is quoted otherwise.
 */
package com.amazon.tv.oobe.fragments.network.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wi-Fi set-up rules behind the network page (oobe/fragments/network, AccessPoint): the security
 * of a scanned network is read from its capability string and turned into the WifiConfiguration
 * the wizard connects with; enterprise (EAP) networks are too secure for OOBE; a password is
 * stored raw only when it is a hex key of the right length and quoted as a passphrase otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessPointSecurityTest {

    @After
    public void tearDown() throws Exception {
        // Host.reset clears Host's static state so the next test class starts without it.
        Host.reset();
    }

    /**
     * Only SSID and capabilities vary; the BSSID and the -50 dBm level are fixed, so the results
     * depend on the capability string alone.
     */
    private static ScanResult scan(final String ssid, final String capabilities) {
        final ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = capabilities;
        result.level = -50;
        return result;
    }

    @Test
    public void securityComesFromScanCapabilities() {
        final AccessPoint wpa2 = new AccessPoint(scan("home", "[WPA2-PSK-CCMP][ESS]"));
        assertTrue(wpa2.isSecure());
        assertEquals(AccessPoint.SECURITY_WPA2, wpa2.mSecurityType);
        assertEquals(R.string.network_wifi_security_wpa2, wpa2.getSecurityType());
        final WifiConfiguration config = wpa2.getConfiguration();
        // The configuration's SSID is the name wrapped in double quotes.
        assertEquals("\"home\"", config.SSID);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // WPA2 alone allows only RSN and CCMP, not WPA or TKIP.
        assertTrue(config.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
        assertFalse(config.allowedProtocols.get(WifiConfiguration.Protocol.WPA));
        assertTrue(config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP));
        assertFalse(config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP));

        // Listing both WPA and WPA2 gives SECURITY_WPA1_2, which allows both protocols.
        final AccessPoint mixed = new AccessPoint(scan("mixed", "[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP][ESS]"));
        assertEquals(AccessPoint.SECURITY_WPA1_2, mixed.mSecurityType);
        assertTrue(mixed.getConfiguration().allowedProtocols.get(WifiConfiguration.Protocol.WPA));
        assertTrue(mixed.getConfiguration().allowedProtocols.get(WifiConfiguration.Protocol.RSN));

        final AccessPoint wep = new AccessPoint(scan("old", "[WEP][ESS]"));
        assertEquals(AccessPoint.SECURITY_WEP, wep.mSecurityType);
        assertEquals(R.string.network_wifi_security_wep, wep.getSecurityType());
        // WEP uses key management NONE, like an open network, and carries its key in wepKeys
        // instead.
        assertTrue(wep.getConfiguration().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        final AccessPoint open = new AccessPoint(scan("cafe", "[ESS]"));
        assertFalse(open.isSecure());
        assertEquals(R.string.network_wifi_security_open, open.getSecurityType());
        assertTrue(open.getConfiguration().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        // An EAP entry marks a network that OOBE will not set up, while PSK is accepted.
        assertTrue(AccessPoint.isTooSecure(scan("corp", "[WPA2-EAP-CCMP][ESS]")));
        assertFalse(AccessPoint.isTooSecure(scan("home", "[WPA2-PSK-CCMP][ESS]")));
    }

    @Test
    public void passwordIsRawKeyOrQuotedPassphrase() {
        // 64 hex digits is a raw WPA key, so it is stored unquoted, while "secret123" becomes the
        // passphrase "\"secret123\"".
        final String hex64 = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        assertEquals(hex64, new AccessPoint("home", AccessPoint.SECURITY_WPA1_2, hex64).getConfiguration().preSharedKey);
        assertEquals("\"secret123\"",
                new AccessPoint("home", AccessPoint.SECURITY_WPA1_2, "secret123").getConfiguration().preSharedKey);

        // Ten hex digits is a raw 40-bit WEP key and is stored as typed; five characters is the
        // text form and is quoted.
        assertEquals("0123456789", new AccessPoint("old", AccessPoint.SECURITY_WEP, "0123456789").getConfiguration().wepKeys[0]);
        assertEquals("\"abcde\"", new AccessPoint("old", AccessPoint.SECURITY_WEP, "abcde").getConfiguration().wepKeys[0]);
    }
}
