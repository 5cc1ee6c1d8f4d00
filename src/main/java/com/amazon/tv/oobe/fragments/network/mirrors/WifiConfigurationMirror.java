/*
 * Reads and writes a WifiConfiguration's IP assignment and static IP object through reflection. It
 * tries the older field layout first and falls back to the newer accessor methods. getEnumDHCP and
 * getEnumSTATIC give the enum constant that setIPAssignment stores. getLinkProperties returns the
 * object to pass to LinkPropertiesMirror, creating and attaching an empty StaticIpConfiguration
 * when the newer layout has none. The package-level findField helper is also used by
 * LinkPropertiesMirror.
 */
package com.amazon.tv.oobe.fragments.network.mirrors;

import android.net.wifi.WifiConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflective access to the hidden IP settings of a {@link WifiConfiguration}. Older platforms keep
 * them in the fields "ipAssignment" and "linkProperties"; newer ones in an IpConfiguration with a
 * StaticIpConfiguration. The "link properties" object handed out is whichever of the two the
 * platform has, and {@link LinkPropertiesMirror} works on either.
 */
public class WifiConfigurationMirror {
    private static final String IP_ASSIGNMENT_CLASS_OLD = "android.net.wifi.WifiConfiguration$IpAssignment";
    private static final String IP_ASSIGNMENT_CLASS = "android.net.IpConfiguration$IpAssignment";

    private WifiConfigurationMirror() {}

    public static Object getEnumDHCP() {
        return getIpAssignmentEnum("DHCP");
    }

    public static Object getEnumSTATIC() {
        return getIpAssignmentEnum("STATIC");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object getIpAssignmentEnum(String name) {
        // The older nested enum is tried first; the newer class is loaded only when the older one
        // cannot be.
        Class enumClass = findClass(IP_ASSIGNMENT_CLASS_OLD);
        if (enumClass == null) {
            enumClass = findClass(IP_ASSIGNMENT_CLASS);
        }
        if (enumClass == null) {
            throw new IllegalStateException("No IpAssignment type on this platform");
        }
        // Enum.valueOf throws IllegalArgumentException if the found enum has no constant of that
        // name.
        return Enum.valueOf(enumClass, name);
    }

    public static void setIPAssignment(WifiConfiguration config, Object ipAssignment) {
        try {
            final Field field = findField(config.getClass(), "ipAssignment");
            if (field != null) {
                field.set(config, ipAssignment);
                return;
            }
            // With no ipAssignment field anywhere in the class chain, the setter is looked up by
            // the argument's own class. A null argument therefore fails here with a
            // NullPointerException, and the value should come from getEnumDHCP or getEnumSTATIC on
            // the same platform.
            final Method setter = config.getClass().getMethod("setIpAssignment", ipAssignment.getClass());
            setter.invoke(config, ipAssignment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set the IP assignment", e);
        }
    }

    public static Object getLinkProperties(WifiConfiguration config) {
        try {
            final Field field = findField(config.getClass(), "linkProperties");
            if (field != null) {
                return field.get(config);
            }
            Object staticConfig = config.getClass().getMethod("getStaticIpConfiguration").invoke(config);
            // When the configuration has no static settings, an empty StaticIpConfiguration is
            // created and set on it before being returned, so this path never returns null.
            if (staticConfig == null) {
                final Class<?> staticClass = Class.forName("android.net.StaticIpConfiguration");
                staticConfig = staticClass.getConstructor().newInstance();
                config.getClass().getMethod("setStaticIpConfiguration", staticClass).invoke(config, staticConfig);
            }
            return staticConfig;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read the link properties", e);
        }
    }

    static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                final Field field = c.getDeclaredField(name);
                // setAccessible allows private fields to be read and written. The search starts at
                // the class itself and moves up, so a subclass field shadows a parent field of the
                // same name.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Null means no class in the chain declares the name. Callers take that as the cue to use
        // accessor methods or to throw.
        return null;
    }
}
