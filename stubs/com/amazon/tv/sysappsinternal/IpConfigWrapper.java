// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). A read view of one Ethernet IP configuration.
package com.amazon.tv.sysappsinternal;

import android.net.eth.EthernetConfiguration;

public class IpConfigWrapper {
    private final EthernetConfiguration mConfig;

    IpConfigWrapper(EthernetConfiguration config) {
        mConfig = config;
    }

    public boolean isIpAssignmentStatic() {
        return mConfig.getIpAssignment() == EthernetConfiguration.IPAssignment.STATIC;
    }

    public StaticIpDetails getStaticIpDetails() {
        return new StaticIpDetails(mConfig.getIpAddress(), mConfig.getGateway(), mConfig.getDnsServers());
    }
}
