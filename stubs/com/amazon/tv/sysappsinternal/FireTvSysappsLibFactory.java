// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Hands out the settings objects; they keep their state in Android's Settings
// and hand Ethernet on to android.net.eth.TIEthernetManager.
package com.amazon.tv.sysappsinternal;

import android.content.Context;

import java.net.InetAddress;
import java.util.List;

public final class FireTvSysappsLibFactory {
    private static FireTvSysappsLibFactory sDefault;

    private FireTvSysappsLibFactory() {
    }

    /** Only the "defaultImpl" implementation exists; every name gets it. */
    public static synchronized FireTvSysappsLibFactory getInstance(String implName) {
        if (sDefault == null) {
            sDefault = new FireTvSysappsLibFactory();
        }
        return sDefault;
    }

    public GenericSettings createGenericSettings(Context context) {
        return new GenericSettings(context);
    }

    public EthernetSettings createEthernetSettings(Context context) {
        return new EthernetSettings(context);
    }

    public DataAlertSettings createDataAlertSettings(Context context) {
        return new DataAlertSettings(context);
    }

    public StaticIpDetails createStaticIpDetails(InetAddress ipAddress, int networkPrefixLength,
            InetAddress gateway, List<InetAddress> dnsServers) {
        return new StaticIpDetails(ipAddress, networkPrefixLength, gateway, dnsServers);
    }
}
