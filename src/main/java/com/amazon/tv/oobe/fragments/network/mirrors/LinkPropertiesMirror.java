/*
 * Edits an IP settings object through reflection, branching on its run-time class name. For a
 * StaticIpConfiguration it sets the ipAddress and gateway fields and calls addDnsServer. For any
 * other class it calls the matching LinkProperties add methods. Every reflective failure surfaces
 * as an IllegalStateException, so a layout the platform lacks fails loudly instead of being
 * skipped.
 */
package com.amazon.tv.oobe.fragments.network.mirrors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;

/**
 * Reflective access to the link properties that {@link WifiConfigurationMirror#getLinkProperties}
 * hands out: an android.net.LinkProperties on older platforms, an android.net.StaticIpConfiguration
 * on newer ones.
 */
public class LinkPropertiesMirror {
    private static final String STATIC_IP_CONFIGURATION = "android.net.StaticIpConfiguration";

    private LinkPropertiesMirror() {}

    private static boolean isStaticIpConfiguration(Object linkProperties) {
        // The exact class name is compared, so a subclass of StaticIpConfiguration would take the
        // LinkProperties branch.
        return STATIC_IP_CONFIGURATION.equals(linkProperties.getClass().getName());
    }

    public static void clear(Object linkProperties) {
        // Both kinds of object are expected to have a public no-argument clear method; invoke
        // throws if there is none.
        invoke(linkProperties, "clear", new Class<?>[0]);
    }

    public static void addLinkAddress(Object linkProperties, Object linkAddress) {
        if (isStaticIpConfiguration(linkProperties)) {
            // Setting the field replaces any address set earlier, unlike the additive
            // LinkProperties call in the other branch.
            setField(linkProperties, "ipAddress", linkAddress);
        } else {
            // The parameter type is taken from the argument's own class, and getMethod matches
            // parameter types exactly, so the method must be declared with that very class.
            invoke(linkProperties, "addLinkAddress", new Class<?>[] {linkAddress.getClass()}, linkAddress);
        }
    }

    public static void addRoute(Object linkProperties, Object route) {
        if (isStaticIpConfiguration(linkProperties)) {
            // Only the route's gateway is kept, read back from the RouteInfo, and a later call
            // overwrites it.
            setField(linkProperties, "gateway", RouteInfoMirror.getGateway(route));
        } else {
            invoke(linkProperties, "addRoute", new Class<?>[] {route.getClass()}, route);
        }
    }

    public static void addDns(Object linkProperties, InetAddress dns) {
        // A null DNS server is ignored rather than added.
        if (dns == null) {
            return;
        }
        if (isStaticIpConfiguration(linkProperties)) {
            invoke(linkProperties, "addDnsServer", new Class<?>[] {InetAddress.class}, dns);
        } else {
            try {
                // addDns is tried first, and addDnsServer is used only when addDns does not exist.
                // Any other reflective error, such as an exception thrown by addDns, is rethrown.
                linkProperties.getClass().getMethod("addDns", InetAddress.class).invoke(linkProperties, dns);
            } catch (NoSuchMethodException e) {
                invoke(linkProperties, "addDnsServer", new Class<?>[] {InetAddress.class}, dns);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot add a DNS server", e);
            }
        }
    }

    private static void invoke(Object target, String name, Class<?>[] types, Object... args) {
        try {
            final Method method = target.getClass().getMethod(name, types);
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + name + " on the link properties", e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        // findField searches superclasses and makes the field accessible, so a private field
        // declared on a parent class also works.
        final Field field = WifiConfigurationMirror.findField(target.getClass(), name);
        if (field == null) {
            throw new IllegalStateException("No field " + name + " on the link properties");
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set " + name + " on the link properties", e);
        }
    }
}
