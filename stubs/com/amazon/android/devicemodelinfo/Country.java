// Stand-in for the device platform's device-model-info country entry (not available off-device):
// an ISO 3166 country code and its display name from java.util.Locale.
package com.amazon.android.devicemodelinfo;

import java.util.Locale;

public class Country {
    private final String mCountryCode;

    public Country(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    /** The country's name in the current locale. */
    public String getCountry() {
        return new Locale("", mCountryCode).getDisplayCountry();
    }

    @Override
    public String toString() {
        return mCountryCode;
    }
}
