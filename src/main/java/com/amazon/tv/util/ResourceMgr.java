package com.amazon.tv.util;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.tv.config.DeviceInfo;

import java.util.Locale;

/**
 * This is the resource manager for localized, location dependent strings.
 */
public class ResourceMgr {
    /**
     * The resources that can be localized.
     */
    public enum Resource {
        /**
         * The string used to get the appropriate MediaBrowse URI.
         */
        URI_MEDIABROWSE("uri_mediabrowse"),

        /**
         * The string used to get the appropriate AIV prime join uri string.
         */
        URI_AIV_PRIME("uri_aiv_prime"),

        /**
         * The string used to get the appropriate URI to check primeness
         */
        URI_PRIME_CHECK("uri_prime"),

        /**
         * URI for web-based detailed legal information.
         */
        URI_LEGAL_WEB_BASED_DETAILS("uri_legal_web_based_details"),

        /**
         * URI for the Amazon website
         */
        URI_AMAZON_WEBSITE("uri_amazon_website"),

        /**
         * URI for account website
         */
        URI_ACCOUNT_WEBSITE("uri_account_website"),

        /**
         * URI for terms of use website
         */
        URI_TOU_WEBSITE("uri_tou_website"),

        /**
         * URI to get to support pages for the current country
         */
        URI_SUPPORT_WEBSITE("uri_support_website"),

        /**
         * URI to Prime website for the current country
         */
        URI_PRIME_WEBSITE("uri_prime_website"),

        /**
         * URI to AIV for the current country
         */
        URI_AIV("uri_aiv"),

        /**
         * URI to global AIV Settings
         */
        URI_AIV_SETTINGS("uri_aiv_settings"),

        /**
         * URI for Fire TV on Prime
         */
        URI_FIRE_TV_PRIME("uri_fire_tv_prime"),

        /**
         * URI for Prime plan details
         */
        EBA_PRIME_PLAN("eba_prime_plan"),

        /**
         * URI to Fire TV Support pages for the current country
         */
        URI_FIRE_TV_SUPPORT("uri_fire_tv_support"),

        /**
         * URI for Fire TV Support - UHD Help pages
         */
        URI_FIRE_TV_UHD_HELP("uri_fire_tv_uhd_help"),

        /**
         * URI for Fire TV Support - Mirroring pages
         */
        URI_FIRE_TV_MIRRORING("uri_fire_tv_mirroring"),

        /**
         * Search hint for app names.
         */
        APP_NAMES_HINT("search_hint_app_names"),

        /**
         * Search hint for artist names.
         */
        ARTIST_NAMES_HINT("search_hint_artist_names"),

        /**
         * Search hint for band names.
         */
        BAND_NAMES_HINT("search_hint_band_names"),

        /**
         * Search hint for game names.
         */
        GAME_NAMES_HINT("search_hint_game_names"),

        /**
         * Search hint for movie titles.
         */
        MOVIE_TITLES_HINT("search_hint_movie_titles"),

        /**
         * Search hint for tv titles.
         */
        TV_TITLES_HINT("search_hint_tv_titles"),

        /**
         * The name of the Prime sash image, to be used in conjunction with
         * {@link #PRIME_SASH_RESOURCE_NAME}.
         */
        PRIME_SASH_IMAGE_NAME("prime_sash_image_name"),

        /**
         * The name of the Prime sash resource.
         * This should correspond to the image name used in
         * {@link #PRIME_SASH_IMAGE_NAME} for the locale.
         */
        PRIME_SASH_RESOURCE_NAME("prime_sash_resource_name");

        /**
         * Base name of the string resource; qualifiers are added to it at lookup time.
         */
        public final String mBaseResourceName;

        Resource(String baseResourceName) {
            mBaseResourceName = baseResourceName;
        }

        public String getBaseResourceName() {
            return mBaseResourceName;
        }
    }

    /**
     * The ResourceMgr singleton.
     */
    public static ResourceMgr sInstance;

    /**
     * The device type qualifier, used to look up device type specific resources.
     */
    public static String sDeviceType;

    public Context mContext;

    public final QualifiedStringResourceCache mCache;

    public UserLocationManager mUserLocationManager;

    public ResourceMgr(Context context, UserLocationManager userLocationManager) {
        mContext = context;
        mCache = new QualifiedStringResourceCache(mContext, 50);
        mUserLocationManager = userLocationManager;
    }

    /**
     * Gets the instance of the resource manager singleton. If the instance has not been created
     * yet, then it is created.
     *
     * @param context the context to provide if the instance needs to be created.
     */
    public synchronized static ResourceMgr getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance
        // unchanged. UserLocationManager.sInstance must already be set, because getString reads
        // its location without a null check.
        if (sInstance == null) {
            sInstance = new ResourceMgr(context, UserLocationManager.sInstance);
            DeviceInfo.DeviceType deviceType = DeviceInfo.getInstance().getDeviceType();
            // The device type qualifier is computed once, together with the instance. A null
            // device type leaves it null.
            sDeviceType = deviceType == null ? null : "dev" + deviceType.mId;
        }
        return sInstance;
    }

    /**
     * Gets the localized string for the specified resource.
     *
     * @param resource the resource for which the localize string should be returned.
     * @return the formatted string with the arguments substituted in into the result.
     */
    public String getString(Resource resource, Object... args) {
        // The looked-up string is used as the format pattern, so any percent sign in it is read as
        // a format specifier.
        return String.format(getString(resource.mBaseResourceName), args);
    }

    /**
     * Gets the localized string for the specified resource.
     *
     * @param resId the android string resource id for which the localize string should
     *              be returned.
     * @param args variable arguments to use while formatting
     * @return the formatted string with the arguments substituted in into the result.
     */
    public String getString(int resId, Object... args) {
        // Only the entry name of resId is used as the lookup key. A string with id R.string.foo is
        // looked up as "foo", not by its value.
        return String.format(getString(mContext.getResources().getResourceEntryName(resId)), args);
    }

    /**
     * Gets the localized string for the specified resource.
     *
     * @param resource the resource for which the localize string should be returned.
     * @return the string.
     */
    public String getString(String resource) {
        return getStringWithOverrides(null, resource, null);
    }

    /**
     * As {@link #getString(String)}, with the country of residence and the preferred marketplace given by
     * the caller where they are not null (for example the country picked on a form).
     */
    public String getStringWithOverrides(String countryOfResidence, String resource, String marketplace) {
        // The location fields start as null and are passed on as null until a location is set.
        final String preferredMarketplace = marketplace != null ? marketplace
                : mUserLocationManager.mUserLocation.mPreferredMarketplace;
        final String country = Utils.getCountryOfPurchase(mContext);

        Locale locale = Locale.getDefault();
        // Holds the country, not the language. An empty country means the locale has only a
        // language.
        String language = locale.getCountry();
        String localeString;
        // Builds an Android-style locale qualifier. For example, en with US gives "en_rUS", and fr
        // with no country gives "fr".
        if (TextUtils.isEmpty(language)) {
            localeString = locale.getLanguage();
        } else {
            localeString = locale.getLanguage() + "_r" + locale.getCountry();
        }

        String finalLocale = countryOfResidence != null ? countryOfResidence
                : mUserLocationManager.mUserLocation.mCountryOfResidence;
        String finalCountry = country;

        // The prefixes keep the residence ("c") and purchase ("p") qualifiers apart, so "US"
        // becomes "cUS" and "pUS". Null stays null.
        finalLocale = finalLocale == null ? null : "c" + finalLocale;
        finalCountry = finalCountry == null ? null : "p" + finalCountry;

        // Qualifiers are passed in a fixed order: marketplace, residence, locale, device type,
        // purchase country.
        return mCache.lookup(null, QualifiedResourceCache.DEFAULT_POLICY_FACTORY,
                resource,
                preferredMarketplace,
                finalLocale,
                localeString,
                sDeviceType,
                finalCountry);
    }
}
