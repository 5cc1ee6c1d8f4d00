/*
 * Models one Wi-Fi network for the setup screens and builds the platform WifiConfiguration needed
 * to join it. Each constructor produces a five-entry map from capability name to flag: all false,
 * set from a security constant, or matched against a scan result's capability string.
 * buildWifiConfig turns that map into key management, protocols and ciphers, and records
 * mSecurityType. setPassword must follow, since it writes the WEP key or pre-shared key into that
 * config. setDHCP or setStatic then adjust IP settings before getConfiguration hands the object
 * out, and compareTo orders stronger signals first.
 */
package com.amazon.tv.oobe.fragments.network.adapters;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.network.mirrors.LinkAddressMirror;
import com.amazon.tv.oobe.fragments.network.mirrors.LinkPropertiesMirror;
import com.amazon.tv.oobe.fragments.network.mirrors.RouteInfoMirror;
import com.amazon.tv.oobe.fragments.network.mirrors.WifiConfigurationMirror;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class AccessPoint implements Comparable<AccessPoint> {
    /**
     * Cipher names come from the platform's group cipher name table, so scan capability strings
     * are matched against the platform's own spelling.
     */
    private static final String CAP_TKIP = WifiConfiguration.GroupCipher.strings[2];
    private static final String CAP_CCMP = WifiConfiguration.GroupCipher.strings[3];

    private static final String CAP_WEP = "WEP";
    private static final String CAP_WPA = "WPA-PSK";
    private static final String CAP_WPA2 = "WPA2-PSK";

    public static final int SECURITY_WEP = 0;
    public static final int SECURITY_WPA = 1;
    public static final int SECURITY_WPA2 = 2;
    public static final int SECURITY_WPA1_2 = 3;
    /**
     * calculateSignalLevel buckets the raw RSSI into this many levels, so mSignal runs from 0 to
     * 3.
     */
    private static final int SIGNAL_STRENGTH_LEVELS = 4;

    public final String mName;
    public WifiConfiguration mWifiConfig;
    public int mSignal;
    /**
     * Only the capability-string parser sets this, so access points built from an SSID alone or
     * from a security constant keep it false.
     */
    public boolean mSecure;
    public int mSecurityType;
    private String mMACAddress;

    public AccessPoint(String ssid){

        mName = ssid;
        TreeMap<String, Boolean> securityMap = makeBlankSecurityMap();
        // An all-false map yields an open configuration and leaves mSecurityType at 0.
        buildWifiConfig(securityMap);
    }

    /**
     * For manually created {@link AccessPoint}
     * Supports SECURITY_WEP and SECURITY_WPA1_2
     *
     * @param ssid The accessPoint SSID.
     * @param security A constant indicating the security of the network.
     * @param password The accessPoint password.
     */
    public AccessPoint(String ssid, int security, String password){

        mName = ssid;
        TreeMap<String, Boolean> securityMap = makeSecurityMap(security);
        buildWifiConfig(securityMap);
        // setPassword has to run after buildWifiConfig because it reads mSecurityType and writes
        // into mWifiConfig; a null password throws for WEP and WPA types.
        setPassword(password);
    }

    /**
     * For {@link AccessPoint} created from {@link ScanResult}
     * Supports Open networks, WEP, WPA, WPA2, WPA/WPA2 mixed mode
     *
     * @param network ScanResult object containing WIFI details.
     */
    public AccessPoint(ScanResult network){

        mMACAddress = network.BSSID;
        mName = network.SSID;
        mSignal = WifiManager.calculateSignalLevel(network.level, SIGNAL_STRENGTH_LEVELS);

        TreeMap<String, Boolean> securityMap = makeSecurityMap(network.capabilities);
        buildWifiConfig(securityMap);
    }

    /**
     * Every map passed here holds all five keys, so the get calls never unbox null. WEP wins when
     * its flag is set, even if WPA flags are set too. WPA and WPA2 together select mixed mode with
     * both protocols, and either one alone selects only its own protocol. No flag at all leaves an
     * open network with key management NONE. hiddenSSID is set true for every access point,
     * however it was created.
     */
    private void buildWifiConfig(TreeMap<String, Boolean> securityMap){
        mWifiConfig = new WifiConfiguration();
        mWifiConfig.SSID = convertToQuotedString(mName);
        mWifiConfig.status = WifiConfiguration.Status.ENABLED;
        mWifiConfig.hiddenSSID = true;

        if (securityMap.get(CAP_WEP)) {
            mSecurityType = SECURITY_WEP;
            mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            mWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            mWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            mWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            mWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            // Key slot 0 is the one setPassword fills for WEP.
            mWifiConfig.wepTxKeyIndex = 0;
        } else if (securityMap.get(CAP_WPA) || securityMap.get(CAP_WPA2)) {
            if (securityMap.get(CAP_WPA2)) {
                if (securityMap.get(CAP_WPA)) {
                    mSecurityType = SECURITY_WPA1_2;
                    mWifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                } else {
                    mSecurityType = SECURITY_WPA2;
                }
                mWifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            } else {
                mSecurityType = SECURITY_WPA;
                mWifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            }

            // Pairwise ciphers are allowed only for the cipher flags that are set; a manual WPA1_2
            // network sets both.
            mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (securityMap.get(CAP_TKIP)) {
                mWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            }

            if (securityMap.get(CAP_CCMP)) {
                mWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            }
        } else {
            mWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            mWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        }
    }

    private TreeMap<String, Boolean> makeBlankSecurityMap(){
        TreeMap<String, Boolean> securityMap = new TreeMap<String, Boolean>();

        securityMap.put(CAP_WEP, false);
        securityMap.put(CAP_WPA, false);
        securityMap.put(CAP_WPA2, false);
        securityMap.put(CAP_TKIP, false);
        securityMap.put(CAP_CCMP, false);

        return securityMap;
    }

    /**
     * Only SECURITY_WEP and SECURITY_WPA1_2 change the map. SECURITY_WPA, SECURITY_WPA2 and any
     * other value fall to default and produce an open configuration.
     */
    private TreeMap<String, Boolean> makeSecurityMap(int security){
        TreeMap<String, Boolean> securityMap = makeBlankSecurityMap();

        switch(security)
        {
            case SECURITY_WEP:
                securityMap.put(CAP_WEP, true);
                break;
            case SECURITY_WPA1_2:
                securityMap.put(CAP_WPA, true);
                securityMap.put(CAP_WPA2, true);
                securityMap.put(CAP_TKIP, true);
                securityMap.put(CAP_CCMP, true);
                break;
            default:
                break;
        }
        return securityMap;
    }

    /**
     * Each key is tested as a plain substring of the capability string, and any hit marks the
     * network secure. "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" contains both "WPA-PSK" and "WPA2-PSK",
     * giving mixed mode. "[WPA2-PSK-CCMP]" does not contain "WPA-PSK", so it stays WPA2 only.
     */
    private TreeMap<String, Boolean> makeSecurityMap(String capabilities){
        TreeMap<String, Boolean> securityMap = makeBlankSecurityMap();

        Set<String> keys = securityMap.keySet();
        Iterator<String> keys_iterator = keys.iterator();
        while(keys_iterator.hasNext()){
            String key = keys_iterator.next();
            if (capabilities.contains(key)) {
                securityMap.put(key, true);
                mSecure = true;
            }
        }
        return securityMap;
    }

    public String getAddress(){
        return mMACAddress;
    }

    public String getName() {
        return mName;
    }

    public int getSignalStrength(){
        return mSignal;
    }

    public boolean isSecure(){
        return mSecure;
    }

    /**
     * Returns a string resource id, not one of the SECURITY_ constants. It gives the open label
     * whenever mSecure is false, and otherwise the label for mSecurityType.
     */
    public int getSecurityType(){
        int security = 0;

        if( !mSecure ){
            security = R.string.network_wifi_security_open;
        }
        else{
            switch( mSecurityType ){
                case SECURITY_WEP:
                    security = R.string.network_wifi_security_wep;
                    break;
                case SECURITY_WPA:
                    security = R.string.network_wifi_security_wpa;
                    break;
                case SECURITY_WPA2:
                    security = R.string.network_wifi_security_wpa2;
                    break;
                case SECURITY_WPA1_2:
                    security = R.string.network_wifi_security_wpa1_2;
                    break;
            }
        }
        return security;
    }

    /**
     * Hex keys of the right length are stored raw and anything else is wrapped in double quotes,
     * the form the platform reads as an ASCII passphrase. For WEP, "0123456789" (10 hex digits) is
     * stored as is, while "secret" becomes "\"secret\"". For WPA types, only exactly 64 hex digits
     * stay raw. Open networks ignore the password.
     */
    public void setPassword(String password) {
        if( mSecurityType == SECURITY_WEP ){
            int strlen = password.length();
            // WEP-40, WEP-104, and static 256-bit WEP (HEX)

            if ((strlen == 10 || strlen == 26 || strlen == 58) &&
                    password.matches("[0-9a-fA-F]*")) {
                mWifiConfig.wepKeys[0] = password;
            } else {
                mWifiConfig.wepKeys[0] = String.format("\"%s\"", password);
            }
        }
        else if( mSecurityType == SECURITY_WPA || mSecurityType == SECURITY_WPA2 || mSecurityType == SECURITY_WPA1_2  ){
            if (password.matches("[0-9a-fA-F]{64}")) {
                mWifiConfig.preSharedKey = password;
            }
            else
            {
                mWifiConfig.preSharedKey = String.format("\"%s\"", password);
            }
        }
    }

    /**
     * Enables DHCP and clears all parameters from the configuration.
     */
    public void setDHCP()
    {
        WifiConfigurationMirror.setIPAssignment( this.mWifiConfig, WifiConfigurationMirror.getEnumDHCP() );
        Object linkProperties = WifiConfigurationMirror.getLinkProperties( this.mWifiConfig );
        LinkPropertiesMirror.clear(linkProperties);

    }

    /**
     * Marks the config static, then adds the address with its prefix length, a route through the
     * gateway and both DNS servers, in that order, to the config's link properties.
     */
    public void setStatic( InetAddress ip, int prefixLength, InetAddress gateway, InetAddress dns1, InetAddress dns2 ){
        WifiConfigurationMirror.setIPAssignment( this.mWifiConfig, WifiConfigurationMirror.getEnumSTATIC() );
        Object linkProperties = WifiConfigurationMirror.getLinkProperties( this.mWifiConfig );

        Object linkAddress = LinkAddressMirror.createInstance( ip, prefixLength );
        LinkPropertiesMirror.addLinkAddress( linkProperties, linkAddress );

        Object route = RouteInfoMirror.makeGatewayRouteInfo( gateway );
        LinkPropertiesMirror.addRoute( linkProperties, route);

        LinkPropertiesMirror.addDns( linkProperties, dns1 );
        LinkPropertiesMirror.addDns( linkProperties, dns2 );
    }

    public WifiConfiguration getConfiguration()
    {
        return mWifiConfig;
    }

    /**
     * Returns if the network is too secure to connect through OOBE.
     */
    public static boolean isTooSecure(ScanResult network) {
        // A capability string containing "EAP", such as "[WPA2-EAP-CCMP]", makes the network
        // unsupported for setup here.
        return network.capabilities.contains("EAP");
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o instanceof AccessPoint) {
            AccessPoint ap = (AccessPoint) o;
            boolean isEqualNames = ap.mName.equals(mName);
            boolean isEqualAddress = ap.mName.equals(mMACAddress);
            isEqual = isEqualNames || isEqualAddress;
        }

        return isEqual;
    }

    @Override
    public int compareTo(AccessPoint accessPoint) {
        // Higher signal level sorts first, and equal levels fall back to case-insensitive name
        // order. With levels 3 and 1, the level-3 network returns -1 and comes first; two level-2
        // networks "alpha" and "Beta" sort alpha, then Beta.
        return (mSignal > accessPoint.mSignal)?-1:(mSignal<accessPoint.mSignal)?1:mName.compareToIgnoreCase(accessPoint.mName);
    }

    /**
     * "Home" becomes "\"Home\"", the quoted form WifiConfiguration expects for an SSID.
     */
    public static String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }
}
