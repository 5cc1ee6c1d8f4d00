package com.amazon.weblab.mobile.experimental;

/**
 * Weblabs the client library registers for itself, in every client, next to the app's own.
 * None is defined in this build; the enum keeps the place where they are listed.
 */
public enum PlatformWeblabs {
    ;

    public final String mWeblabName;
    public final String mDefaultTreatment;

    PlatformWeblabs(final String weblabName, final String defaultTreatment) {
        mWeblabName = weblabName;
        mDefaultTreatment = defaultTreatment;
    }
}
