/*
 * Builds a LinkAddress from an address and its prefix length by looking up the two-argument public
 * constructor at run time.
 */
package com.amazon.tv.oobe.fragments.network.mirrors;

import java.net.InetAddress;

/**
 * Reflective access to the hidden constructor android.net.LinkAddress(InetAddress, int).
 */
public class LinkAddressMirror {
    private LinkAddressMirror() {}

    public static Object createInstance(InetAddress address, int prefixLength) {
        try {
            return Class.forName("android.net.LinkAddress")
                    .getConstructor(InetAddress.class, int.class)
                    .newInstance(address, prefixLength);
        } catch (ReflectiveOperationException e) {
            // Any failure is rethrown as an unchecked IllegalStateException, including a missing
            // class or a failing constructor, so callers need no reflective catch blocks.
            throw new IllegalStateException("Cannot create a LinkAddress", e);
        }
    }
}
