// Stand-in for the device platform's per-profile settings helper (not available off-device): a
// profile is an Android user, and per-profile strings are Settings.Secure values for that user.
package com.amazon.android.os;

import android.content.ContentResolver;
import android.os.UserHandle;
import android.provider.Settings;

public final class MultipleProfileHelper {
    private MultipleProfileHelper() {
    }

    /** The profile (Android user) the calling process runs as. */
    public static int getCallingProfileId() {
        return UserHandle.myUserId();
    }

    public static boolean putStringForProfile(ContentResolver resolver, String name, String value,
            int profileId) {
        return Settings.Secure.putStringForUser(resolver, name, value, profileId);
    }
}
