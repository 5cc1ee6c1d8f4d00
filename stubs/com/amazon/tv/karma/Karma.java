// Stand-in for the device platform's experience/routing library (not available off-device). State is kept in Android's Settings.Global:
//   karma_experience              the device experience, a Contract.Experience name; unset: CALTRAIN
//   karma_unsupported_countries   comma-separated countries of residence with no experience
//   karma_attr_<ATTRIBUTE>        the value of an attribute (e.g. karma_attr_PRIME_SUBSCRIPTION_URL);
//                                 unset: null
package com.amazon.tv.karma;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class Karma {
    public static final String KEY_EXPERIENCE = "karma_experience";
    public static final String KEY_UNSUPPORTED_COUNTRIES = "karma_unsupported_countries";
    public static final String KEY_ATTRIBUTE_PREFIX = "karma_attr_";

    private static Karma sInstance;

    private final Context mContext;

    private Karma(Context context) {
        mContext = context;
    }

    public static synchronized Karma getInstance(Context context) {
        if (sInstance == null) {
            final Context app = context.getApplicationContext();
            sInstance = new Karma(app != null ? app : context);
        }
        return sInstance;
    }

    /**
     * The experience for a country of residence.
     *
     * @throws NullPointerException when the country is null
     * @throws UnsupportedExperienceException when the country has no experience or the stored
     *         experience is not a known one
     */
    public Contract.Experience getExperience(String countryOfResidence)
            throws UnsupportedExperienceException {
        if (countryOfResidence == null) {
            throw new NullPointerException("countryOfResidence");
        }
        final String unsupported = Settings.Global.getString(mContext.getContentResolver(),
                KEY_UNSUPPORTED_COUNTRIES);
        if (!TextUtils.isEmpty(unsupported)) {
            for (String country : unsupported.split(",")) {
                if (country.trim().equalsIgnoreCase(countryOfResidence)) {
                    throw new UnsupportedExperienceException(
                            "No experience for country " + countryOfResidence);
                }
            }
        }
        final String stored = Settings.Global.getString(mContext.getContentResolver(), KEY_EXPERIENCE);
        if (TextUtils.isEmpty(stored)) {
            return Contract.Experience.CALTRAIN;
        }
        try {
            return Contract.Experience.valueOf(stored);
        } catch (IllegalArgumentException e) {
            throw new UnsupportedExperienceException("Unknown experience " + stored);
        }
    }

    public String get(Contract.Attribute attribute) {
        return Settings.Global.getString(mContext.getContentResolver(),
                KEY_ATTRIBUTE_PREFIX + attribute.name());
    }
}
