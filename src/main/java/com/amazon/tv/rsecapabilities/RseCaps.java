package com.amazon.tv.rsecapabilities;

import com.amazon.tv.config.DeviceInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Capability checks keyed on the device type that DeviceInfo reports. Each set is a plain
 * membership test, so adding a type to a set turns that capability on for that type. The sets are
 * public and mutable, so any change made to one at runtime affects every caller.
 */
public final class RseCaps {

    /**
     * Paired controller devices set.
     */
    public static final Set<DeviceInfo.DeviceType> PAIRED_CONTROLLER_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5182030
    ));

    /**
     * Get whether the device pairs to a controller.
     *
     * @return whether the current device type is in {@link #PAIRED_CONTROLLER_DEVICES}.
     */
    public static boolean pairsToController() {

        // Reads the device type on every call rather than caching it, so the answer follows
        // whatever DeviceInfo reports at the moment of the call.
        return PAIRED_CONTROLLER_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
    }

    /**
     * Direct wireless connection devices set.
     */
    public static final Set<DeviceInfo.DeviceType> DIRECT_WIRELESS_CONNECTION_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5182030
    ));

    /**
     * Locale auto detection device set.
     */
    public static final Set<DeviceInfo.DeviceType> LOCALE_AUTO_DETECTION_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5182030
    ));

    /**
     * Paired FOS devices set.
     */
    public static final Set<DeviceInfo.DeviceType> PAIRED_FOS_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5182030
    ));
    /**
     * Get whether the device targets separate screen(s).
     *
     * @return whether the current device type is in {@link #PAIRED_FOS_DEVICES}.
     */
    public static boolean targetsSeparateScreens() {

        // Same membership test as pairsToController but against PAIRED_FOS_DEVICES. Both return
        // true for the same type only because both sets hold it, so editing one set changes only
        // its own check.
        return PAIRED_FOS_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());
    }

    /**
     * Demo required devices set.
     */
    public static final Set<DeviceInfo.DeviceType> DEMO_REQUIRED_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5182030
    ));

    /**
     * Network settings disabled devices set.
     */
    public static final Set<DeviceInfo.DeviceType> NETWORK_SETTINGS_DISABLED_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5085522
    ));

    /**
     * Restart broadcast related target devices set.
     */
    public static final Set<DeviceInfo.DeviceType> RESTART_BROADCAST_DEVICES = new HashSet<>(Arrays.asList(
            DeviceInfo.DeviceType.DEVICE_5085522
    ));

    // Sets created during class initialization without being stored.
    static {
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5182030));
        new HashSet<>(Arrays.asList(
                DeviceInfo.DeviceType.DEVICE_5182030,
                DeviceInfo.DeviceType.DEVICE_5085522
        ));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5182030));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
        new HashSet<>(Arrays.asList(DeviceInfo.DeviceType.DEVICE_5085522));
    }
}
