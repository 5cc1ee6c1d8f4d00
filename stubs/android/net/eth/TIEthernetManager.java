// Stand-in for the TV platform's Ethernet manager (the "ethernet" system service; not part of the
// public Android SDK). The configuration is kept in Android's Settings.Global; link state comes
// from Android's ConnectivityManager and the hardware address from the network interface. The host
// registers an instance as the "ethernet" system service.
package android.net.eth;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class TIEthernetManager {
    private static final String TAG = "TIEthernetManager";

    /** Settings.Global keys holding the stored configuration. */
    public static final String KEY_IFACE = "ethernet_iface";
    public static final String KEY_IP_ASSIGNMENT = "ethernet_ip_assignment";
    public static final String KEY_STATIC_IP = "ethernet_static_ip";
    public static final String KEY_STATIC_GATEWAY = "ethernet_static_gateway";
    public static final String KEY_STATIC_DNS = "ethernet_static_dns";

    private static final String DEFAULT_IFACE = "eth0";

    private final Context mContext;

    public TIEthernetManager(Context context) {
        mContext = context;
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    public String getInterfaceName() {
        final String iface = Settings.Global.getString(resolver(), KEY_IFACE);
        return TextUtils.isEmpty(iface) ? DEFAULT_IFACE : iface;
    }

    /** The interface's MAC address as "aa:bb:cc:dd:ee:ff", or null when the interface is absent. */
    public String getHardwareAddress() {
        try {
            final NetworkInterface nif = NetworkInterface.getByName(getInterfaceName());
            final byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return null;
            }
            final StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            Log.w(TAG, "Cannot read hardware address", e);
            return null;
        }
    }

    /** True when Android reports the Ethernet network connected. */
    @SuppressWarnings("deprecation")
    public boolean isEthernetUp() {
        final ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        final NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        return info != null && info.isConnected();
    }

    /** The stored configuration, or null when none was ever stored. */
    public EthernetConfiguration readConfiguration() {
        final ContentResolver cr = resolver();
        final String assignment = Settings.Global.getString(cr, KEY_IP_ASSIGNMENT);
        if (TextUtils.isEmpty(assignment)) {
            return null;
        }
        final EthernetConfiguration config = new EthernetConfiguration();
        config.setIfaceName(getInterfaceName());
        config.setIpAssignment(EthernetConfiguration.IPAssignment.STATIC.name().equals(assignment)
                ? EthernetConfiguration.IPAssignment.STATIC
                : EthernetConfiguration.IPAssignment.DHCP);
        final String ip = Settings.Global.getString(cr, KEY_STATIC_IP);
        if (!TextUtils.isEmpty(ip)) {
            final int slash = ip.indexOf('/');
            final InetAddress address = parse(slash < 0 ? ip : ip.substring(0, slash));
            if (address != null) {
                final int prefix = slash < 0 ? 24 : Integer.parseInt(ip.substring(slash + 1));
                config.setIpAddress(new LinkAddress(address, prefix));
            }
        }
        config.setGateway(parse(Settings.Global.getString(cr, KEY_STATIC_GATEWAY)));
        final List<InetAddress> dns = new ArrayList<>();
        final String dnsList = Settings.Global.getString(cr, KEY_STATIC_DNS);
        if (!TextUtils.isEmpty(dnsList)) {
            for (String entry : dnsList.split(",")) {
                final InetAddress address = parse(entry);
                if (address != null) {
                    dns.add(address);
                }
            }
        }
        config.setDnsServers(dns);
        return config;
    }

    /** Stores the configuration; static details are kept only for a static assignment. */
    public void updateIfaceConfiguration(EthernetConfiguration config) {
        final ContentResolver cr = resolver();
        if (config.getIfaceName() != null) {
            Settings.Global.putString(cr, KEY_IFACE, config.getIfaceName());
        }
        final boolean isStatic = config.getIpAssignment() == EthernetConfiguration.IPAssignment.STATIC;
        Settings.Global.putString(cr, KEY_IP_ASSIGNMENT, config.getIpAssignment().name());
        final LinkAddress ip = isStatic ? config.getIpAddress() : null;
        Settings.Global.putString(cr, KEY_STATIC_IP, ip == null ? null
                : ip.getAddress().getHostAddress() + "/" + ip.getPrefixLength());
        final InetAddress gateway = isStatic ? config.getGateway() : null;
        Settings.Global.putString(cr, KEY_STATIC_GATEWAY, gateway == null ? null : gateway.getHostAddress());
        final StringBuilder dns = new StringBuilder();
        if (isStatic) {
            for (InetAddress server : config.getDnsServers()) {
                if (dns.length() > 0) {
                    dns.append(',');
                }
                dns.append(server.getHostAddress());
            }
        }
        Settings.Global.putString(cr, KEY_STATIC_DNS, dns.length() == 0 ? null : dns.toString());
        Log.i(TAG, "Ethernet " + getInterfaceName() + " set to " + config.getIpAssignment());
    }

    /** Parses a numeric address only (no name lookup); null for anything else. */
    private static InetAddress parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final String s = text.trim();
        if (!s.matches("[0-9.]+") && !s.matches("[0-9A-Fa-f:.]+")) {
            return null;
        }
        try {
            return InetAddress.getByName(s);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
