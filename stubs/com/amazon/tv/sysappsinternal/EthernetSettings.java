// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Ethernet IP settings, kept through android.net.eth.TIEthernetManager
// (itself over Android's Settings.Global).
package com.amazon.tv.sysappsinternal;

import android.content.Context;
import android.net.eth.EthernetConfiguration;
import android.net.eth.TIEthernetManager;

public class EthernetSettings {
    private final TIEthernetManager mEthernetManager;

    EthernetSettings(Context context) {
        mEthernetManager = new TIEthernetManager(context);
    }

    /** The stored Ethernet configuration, or null when none is stored. */
    public IpConfigWrapper getIpConfiguration() {
        final EthernetConfiguration config = mEthernetManager.readConfiguration();
        return config == null ? null : new IpConfigWrapper(config);
    }

    /** Stores a static configuration for the Ethernet interface. */
    public void connectStatic(StaticIpDetails details) {
        final EthernetConfiguration config = new EthernetConfiguration();
        config.setIfaceName(mEthernetManager.getInterfaceName());
        config.setIpAssignment(EthernetConfiguration.IPAssignment.STATIC);
        config.setIpAddress(details.getIpAddr());
        config.setGateway(details.getGateway());
        config.setDnsServers(details.getDnsServers());
        mEthernetManager.updateIfaceConfiguration(config);
    }
}
