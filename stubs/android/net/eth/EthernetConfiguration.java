// Stand-in for the TV platform's Ethernet interface configuration (android.net.eth; not part of
// the public Android SDK): interface name, DHCP or static assignment and, for static, the address,
// gateway and DNS servers. Applied through TIEthernetManager.
package android.net.eth;

import android.net.LinkAddress;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EthernetConfiguration {

    public enum IPAssignment {
        STATIC,
        DHCP
    }

    private String mIfaceName;
    private IPAssignment mIpAssignment = IPAssignment.DHCP;
    private LinkAddress mIpAddress;
    private InetAddress mGateway;
    private final List<InetAddress> mDnsServers = new ArrayList<>();

    public EthernetConfiguration() {
    }

    public String getIfaceName() {
        return mIfaceName;
    }

    public void setIfaceName(String ifaceName) {
        mIfaceName = ifaceName;
    }

    public IPAssignment getIpAssignment() {
        return mIpAssignment;
    }

    public void setIpAssignment(IPAssignment ipAssignment) {
        mIpAssignment = ipAssignment;
    }

    public LinkAddress getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(LinkAddress ipAddress) {
        mIpAddress = ipAddress;
    }

    public InetAddress getGateway() {
        return mGateway;
    }

    public void setGateway(InetAddress gateway) {
        mGateway = gateway;
    }

    public List<InetAddress> getDnsServers() {
        return mDnsServers;
    }

    public void setDnsServers(List<InetAddress> dnsServers) {
        mDnsServers.clear();
        if (dnsServers != null) {
            mDnsServers.addAll(dnsServers);
        }
    }
}
