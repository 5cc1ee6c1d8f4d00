// Stand-in for the device platform's storage locations (not available off-device): the secured
// storage directory is "securedStorageLocation" under Android's data directory, or the folder named
// by the system property "persist.securedstorage.dir" when set.
package com.amazon.android.os;

import android.os.Environment;
import android.os.SystemProperties;

import java.io.File;

public final class AmazonEnvironment {
    private AmazonEnvironment() {
    }

    public static File getSecuredStorageDirectory() {
        final String override = SystemProperties.get("persist.securedstorage.dir");
        if (override != null && !override.isEmpty()) {
            return new File(override);
        }
        return new File(Environment.getDataDirectory(), "securedStorageLocation");
    }
}
