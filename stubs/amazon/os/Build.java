// Stand-in for the device platform's extended build information (amazon.os.Build; not available
// off-device). It extends android.os.Build, so MODEL, SERIAL and VERSION.SDK_INT keep Android's
// answers; the platform-only fields are read from system properties, falling back to Android's
// own build values.
package amazon.os;

import android.os.SystemProperties;

public class Build extends android.os.Build {

    public static class VERSION extends android.os.Build.VERSION {
        /** Platform OS version name; system property "ro.build.version.fireos", else the Android release. */
        public static final String FIREOS =
                prop("ro.build.version.fireos", android.os.Build.VERSION.RELEASE);

        /** The device type id of this build; system property "ro.product.devicetypeid", else "". */
        public static final String DEVICE_TYPE_ID = prop("ro.product.devicetypeid", "");

        /** The OEM model name; system property "ro.product.oemmodel", else Build.MODEL. */
        public static final String OEM_MODEL = prop("ro.product.oemmodel", android.os.Build.MODEL);

        /** The device serial number; system property "ro.serialno", else Build.SERIAL. */
        @SuppressWarnings("deprecation")
        public static final String SERIAL = prop("ro.serialno", android.os.Build.SERIAL);
    }

    private static String prop(String key, String fallback) {
        String value = null;
        try {
            value = SystemProperties.get(key);
        } catch (Throwable t) {
            // no system properties on this host
        }
        return (value == null || value.isEmpty()) ? fallback : value;
    }
}
