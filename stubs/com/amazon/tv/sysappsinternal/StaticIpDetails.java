// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Static IP details: address with prefix length, gateway, DNS servers.
package com.amazon.tv.sysappsinternal;

import android.net.LinkAddress;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class StaticIpDetails {
    private final LinkAddress mIpAddr;
    private final InetAddress mGateway;
    private final List<InetAddress> mDnsServers;

    StaticIpDetails(InetAddress ipAddress, int networkPrefixLength, InetAddress gateway,
            List<InetAddress> dnsServers) {
        this(ipAddress == null ? null : new LinkAddress(ipAddress, networkPrefixLength), gateway, dnsServers);
    }

    StaticIpDetails(LinkAddress ipAddr, InetAddress gateway, List<InetAddress> dnsServers) {
        mIpAddr = ipAddr;
        mGateway = gateway;
        mDnsServers = dnsServers == null ? new ArrayList<InetAddress>() : new ArrayList<>(dnsServers);
    }

    /** Address and prefix length, or null when none is set. */
    public LinkAddress getIpAddr() {
        return mIpAddr;
    }

    public InetAddress getGateway() {
        return mGateway;
    }

    public List<InetAddress> getDnsServers() {
        return mDnsServers;
    }
}
