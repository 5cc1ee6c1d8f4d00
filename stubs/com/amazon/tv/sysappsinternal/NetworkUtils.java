// Stand-in for the TV platform's system-settings library (com.amazon.tv.sysappsinternal; not
// available off-device). Numeric address helpers and the Wi-Fi status code they name.
package com.amazon.tv.sysappsinternal;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NetworkUtils {
    /** Wi-Fi operation failure code "operation in progress" (WifiManager's IN_PROGRESS). */
    private static final int WIFI_OPERATION_IN_PROGRESS = 1;

    private NetworkUtils() {
    }

    public static int getStatusCodeForWiFiOperationInProgress() {
        return WIFI_OPERATION_IN_PROGRESS;
    }

    /**
     * Parses a numeric IPv4 (dotted quad) or IPv6 address without any name lookup.
     *
     * @throws IllegalArgumentException when the text is not a numeric address
     */
    public static InetAddress numericToInetAddress(String addrString) {
        if (addrString == null) {
            throw new IllegalArgumentException("null address");
        }
        final String s = addrString.trim();
        final boolean ipv4 = s.matches("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
        if (ipv4) {
            for (String part : s.split("\\.")) {
                if (Integer.parseInt(part) > 255) {
                    throw new IllegalArgumentException("Not a numeric address: " + addrString);
                }
            }
        } else if (!(s.indexOf(':') >= 0 && s.matches("[0-9A-Fa-f:.]+"))) {
            throw new IllegalArgumentException("Not a numeric address: " + addrString);
        }
        try {
            return InetAddress.getByName(s);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not a numeric address: " + addrString, e);
        }
    }

    /**
     * The network part of an address: the first prefixLength bits kept, the rest cleared.
     *
     * @throws IllegalArgumentException when prefixLength does not fit the address
     */
    public static InetAddress getNetworkPart(InetAddress address, int prefixLength) {
        final byte[] bytes = address.getAddress();
        if (prefixLength < 0 || prefixLength > bytes.length * 8) {
            throw new IllegalArgumentException("Bad prefix length " + prefixLength);
        }
        final int whole = prefixLength / 8;
        final int bits = prefixLength % 8;
        int i = whole;
        if (bits != 0) {
            bytes[i] &= (byte) (0xFF << (8 - bits));
            i++;
        }
        for (; i < bytes.length; i++) {
            bytes[i] = 0;
        }
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
