package com.amazon.tv.uilibrary;

/**
 * Permission name strings kept as constants so callers do not repeat the literal names.
 */
public final class Manifest {
    /**
     * Each value must match the declared permission name exactly. A different string refers to a
     * different permission.
     */
    public static final class permission {
        /**
         * the permission to receive changes of the user location
         *
         * @hide
         */
        public static final String RECEIVE_USER_LOCATION_CHANGED = "com.amazon.tv.oobe.RECEIVE_USER_LOCATION_CHANGED";

        /**
         * receive the confirmed internet notification
         *
         */
        public static final String RECEIVE_CONFIRMED_INTERNET = "com.amazon.tv.oobe.RECEIVE_CONFIRMED_INTERNET";

        /**
         * @hide
         */
        public static final String AUTO_SET_TIME_ZONE = "com.amazon.tv.permission.AUTO_SET_TIME_ZONE";

        /**
         * @hide
         */
        public static final String DEMO_STORE_INFO = "com.amazon.tv.oobe.DEMO_STORE_INFO";

        /**
         * the permission for Amazon account property change notifications
         *
         * @hide
         */
        public static final String changed = "com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";

        /**
         * SEND_OOBE_REGISTRATION
         *
         */
        public static final String SEND_OOBE_REGISTRATION = "com.amazon.device.permission.SEND_OOBE_REGISTRATION";

        /**
         * permission to call the MAP information provider
         *
         */
        public static final String CAN_CALL_MAP_INFORMATION_PROVIDER = "com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";

        /**
         * @hide
         */
        public static final String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";

    }
}
