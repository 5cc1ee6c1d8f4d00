/*
 * Defines the supported countries, each resolving a display label from the app's string resource
 * named after the constant.
 */
package com.amazon.tv.oobe.fragments.account;

import android.content.Context;
import android.content.res.Resources;

public enum CountrySupported {
    DE("DE"),
    US("US");

    private static final String STRING_RESOURCE_ID = "string";

    private final String mCountryCode;

    CountrySupported(String aCountryCode) {
        mCountryCode = aCountryCode;
    }

    public String getLabel(Context aContext) {
        Resources resources = aContext.getResources();
        int resId = resources.getIdentifier(name(), STRING_RESOURCE_ID, aContext.getPackageName());
        // An id of 0 means no string resource has that name, so the constant name, such as US, is
        // returned.
        return (resId != 0) ? resources.getString(resId) : name();
    }
}
