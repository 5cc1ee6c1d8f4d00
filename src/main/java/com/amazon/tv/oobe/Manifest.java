/*
 * Holds permission name strings as constants, so code can refer to them by field instead of by
 * literal; there is no logic here.
 */
package com.amazon.tv.oobe;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String CAN_CALL_MAP_INFORMATION_PROVIDER = "com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";
        /**
         * The field name is only the string's last segment; the value is the full property-changed
         * permission.
         */
        public static final java.lang.String changed = "com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";
        public static final java.lang.String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";
        public static final java.lang.String AUTO_SET_TIME_ZONE = "com.amazon.tv.permission.AUTO_SET_TIME_ZONE";
        public static final String DEMO_STORE_INFO = "com.amazon.tv.oobe.DEMO_STORE_INFO";
        /**
         * Same value as NetworkHelper's CONFIRMED_PERMISSION, which is a separate literal there,
         * so the two strings must be kept identical by hand.
         */
        public static final String RECEIVE_CONFIRMED_INTERNET = "com.amazon.tv.oobe.RECEIVE_CONFIRMED_INTERNET";
        public static final String RECEIVE_USER_LOCATION_CHANGED = "com.amazon.tv.oobe.RECEIVE_USER_LOCATION_CHANGED";

        /**
         * Uses the com.amazon.device prefix, unlike the three permissions above, which use this
         * app's package prefix.
         */
        public static final String SEND_OOBE_REGISTRATION = "com.amazon.device.permission.SEND_OOBE_REGISTRATION";
    }
}
