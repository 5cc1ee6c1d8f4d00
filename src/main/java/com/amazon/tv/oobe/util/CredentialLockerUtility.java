package com.amazon.tv.oobe.util;

import android.content.Context;

import com.amazon.android.os.MultipleProfileHelper;

public final class CredentialLockerUtility {

    private static final String TAG = Utils.getSafeTag(CredentialLockerUtility.class);

    /**
     * Settings key of the credential locker flag.
     */
    private static final String CREDENTIAL_LOCKER_FLAG = "CRED_LOCKER_FLAG";

    /**
     *
     * @param context context whose content resolver stores the flag.
     * @param enabled whether the credential locker is enabled.
     */
    public static void setCredentialLockerEnabled(Context context, boolean enabled) {
        // The flag is written as the string "true" or "false" for the calling profile only, so
        // each profile keeps its own value.
        final int callingProfileId = MultipleProfileHelper.getCallingProfileId();
        MultipleProfileHelper.putStringForProfile(
                context.getContentResolver(),
                CredentialLockerUtility.CREDENTIAL_LOCKER_FLAG,
                Boolean.toString(enabled),
                callingProfileId);
    }
}
