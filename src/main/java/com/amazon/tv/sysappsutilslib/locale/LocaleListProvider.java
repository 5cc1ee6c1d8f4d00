/*
 * Builds the ordered list of LocaleInfo entries a device offers, choosing a base set of locales
 * from the device's features, its type or its country of purchase. getAllLocalesByDevice first
 * reads the supported-locale info from mAlexaSupportedLocalesManager and then invalidates it. Next
 * it picks one hard-coded locale list and wraps each locale in a LocaleSetting that has only a
 * primary locale. If the info carried cached DLS pairs, each pair whose locales all appear as
 * primary locales is inserted after its primary entry. Non-user builds get a pseudo locale
 * appended last, and getIndexOfLocale and containsAll supply the lookups for the insertion step.
 */
package com.amazon.tv.sysappsutilslib.locale;

import android.content.Context;
import android.util.Log;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.sysappsutilslib.ALog;
import com.amazon.tv.sysappsutilslib.Utils;
import com.amazon.tv.sysappsutilslib.locale.manager.AlexaSupportedLocaleInfo;
import com.amazon.tv.sysappsutilslib.locale.manager.AlexaSupportedLocaleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Instances keep state between calls, because each getAllLocalesByDevice call overwrites
 * mAlexaSupportedLocalesInfo.
 */
public class LocaleListProvider {

    private static final String TAG = "LocaleListProvider";

    public final AlexaSupportedLocaleManager mAlexaSupportedLocalesManager;
    /**
     * Holds the last value read from the manager and may be null; that same value, null or not, is
     * passed to every LocaleUtils.getLocaleInfo call made while the list is built.
     */
    public AlexaSupportedLocaleInfo mAlexaSupportedLocalesInfo;
    public final Context mContext;
    /**
     * Never formatted here; it is passed unchanged to every LocaleUtils.getLocaleInfo call.
     */
    public final String mMetricNameFormat;

    /**
     * Each provider creates its own manager, bound to the context it was given.
     */
    public LocaleListProvider(final Context context, final String metricNameFormat) {
        mContext = context;
        mAlexaSupportedLocalesManager = new AlexaSupportedLocaleManager(mContext);
        mMetricNameFormat = metricNameFormat;
    }

    /**
     * The first matching branch wins: rear-mode feature, then smart TV, then the single listed
     * device type, then the default list. Locale order inside each branch is kept in the result,
     * and DLS pair and pseudo entries are added on top of it.
     */
    public List<LocaleInfo> getAllLocalesByDevice(final DeviceInfo deviceInfo) {
        // Stays null when the info is unavailable, and that skips the whole DLS insertion block
        // below.
        Set<LocaleSetting> cachedDLSPairsSupported = null;
        // Read once per call; the cast assumes the manager holds an AlexaSupportedLocaleInfo.
        mAlexaSupportedLocalesInfo = (AlexaSupportedLocaleInfo) mAlexaSupportedLocalesManager.getValue();
        if (mAlexaSupportedLocalesInfo != null) {
            MetricsReporter.logCounterMetric(mContext.getPackageName(), mContext,
                    "ALEXA_SUPPORTED_LOCALE_INFO_AVAILABLE", TAG);
            cachedDLSPairsSupported = mAlexaSupportedLocalesInfo.mDLSPairsSupported;
        } else {
            Log.e(TAG, "Alexa Supported locale info not available");
            MetricsReporter.logCounterMetric(mContext.getPackageName(), mContext,
                    "ALEXA_SUPPORTED_LOCALE_INFO_UNAVAILABLE", TAG);
        }

        Log.i(TAG,"Refreshing alexa Supported locale info");
        // Invalidated only after the value has been captured above, so the rest of this call still
        // works from that captured value.
        mAlexaSupportedLocalesManager.invalidate();

        final List<Locale> localeList = new ArrayList<>();

        // Read up front but only consulted when the rear-mode feature is absent, so a rear-mode
        // device never takes the smart TV branch.
        final boolean smartTV = deviceInfo.isSmartTV();
        final boolean hasRseSystemFeature;
        // The feature answer is cached in static fields of Utils and shared by every caller in the
        // process. Once the flag is set, later calls reuse the stored answer instead of asking the
        // package manager again.
        if (Utils.mIsRseFeatureChecked) {
            hasRseSystemFeature = Utils.mHasRseSystemFeature;
        } else {
            // Check the automotive rear mode feature once and cache the result
            Utils.mHasRseSystemFeature = mContext.getPackageManager()
                    .hasSystemFeature("com.amazon.hardware.automotive_rear_mode");
            // The flag is set only after the result is stored, so the fast path above reads a
            // filled value.
            Utils.mIsRseFeatureChecked = true;
            if (ALog.isLoggable(Utils.TAG, Log.DEBUG)) {
                Log.d(Utils.TAG, "This device is RSE: " + Utils.mHasRseSystemFeature);
            }
            hasRseSystemFeature = Utils.mHasRseSystemFeature;
        }

        // This fixed list of 23 locales takes precedence over every other branch.
        if (hasRseSystemFeature) {
            localeList.addAll(Arrays.asList(Locale.US, CustomLocale.SPANISH_US, Locale.UK,
                    Locale.CANADA, CustomLocale.ENGLISH_AUSTRALIA, CustomLocale.ENGLISH_INDIA,
                    CustomLocale.SPANISH_MEXICO, CustomLocale.SPANISH, Locale.CANADA_FRENCH,
                    Locale.FRANCE, Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.ITALY,
                    CustomLocale.PORTUGESE, Locale.JAPAN, CustomLocale.HINDI, CustomLocale.SWEEDEN,
                    CustomLocale.DUTCH, CustomLocale.POLISH, CustomLocale.DANISH,
                    CustomLocale.FINNISH_FINLAND, CustomLocale.NORWEGIAN_NORWAY,
                    CustomLocale.PORTUGUESE_PORTUGAL));
        } else if (smartTV) {
            // Built separately and copied into localeList once the switch has chosen its contents.
            final List<Locale> localesList = new ArrayList<>();
            // Never null, because getCopCountry starts from "US" and only replaces that with a
            // non-null value; a null here would make the string switch throw.
            final String countryOfPurchase = getCopCountry();
            // Each country case lists its own locale first, followed by fallbacks. String cases
            // match exactly and are case-sensitive, so "gb" takes the default branch.
            switch (countryOfPurchase) {
                case "GB":
                    localesList.addAll(Arrays.asList(Locale.UK, Locale.US, Locale.FRANCE,
                            Locale.CANADA_FRENCH, Locale.GERMANY));
                    break;
                case "US":
                    localesList.addAll(getLocalesForFTVEUS());
                    break;
                case "CA":
                    localesList.addAll(Arrays.asList(Locale.CANADA, Locale.CANADA_FRENCH,
                            Locale.US, CustomLocale.SPANISH_US));
                    break;
                case "ES":
                    localesList.addAll(Arrays.asList(CustomLocale.SPANISH, Locale.ITALY,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.UK,
                        Locale.FRANCE, CustomLocale.POLISH, Locale.US, Locale.CANADA_FRENCH));
                    break;
                // "LI" has no body and falls through, so it gets the same list as "DE".
                case "LI":
                case "DE":
                    localesList.addAll(Arrays.asList(Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA,
                        Locale.UK, Locale.US, Locale.FRANCE, Locale.CANADA_FRENCH,
                        CustomLocale.SPANISH, Locale.ITALY, CustomLocale.POLISH));
                    break;
                case "IN":
                    localesList.addAll(Arrays.asList(CustomLocale.ENGLISH_INDIA, CustomLocale.HINDI));
                    break;
                case "JP":
                    localesList.addAll(Arrays.asList(Locale.JAPAN, Locale.US));
                    break;
                case "IT":
                    localesList.addAll(Arrays.asList(Locale.ITALY, CustomLocale.SPANISH,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.UK,
                        Locale.FRANCE, CustomLocale.POLISH, Locale.US, Locale.CANADA_FRENCH));
                    break;
                case "FR":
                    localesList.addAll(Arrays.asList(Locale.FRANCE, Locale.UK, Locale.GERMANY,
                        Locale.ITALY, CustomLocale.SPANISH, CustomLocale.GERMAN_AUSTRIA,
                        CustomLocale.POLISH, Locale.US, Locale.CANADA_FRENCH));
                    break;
                case "PL":
                    localesList.addAll(Arrays.asList(CustomLocale.POLISH, Locale.GERMANY, Locale.UK,
                        Locale.FRANCE, Locale.ITALY, CustomLocale.SPANISH, CustomLocale.GERMAN_AUSTRIA,
                        Locale.US, Locale.CANADA_FRENCH));
                    break;
                case "MX":
                    localesList.addAll(Arrays.asList(CustomLocale.SPANISH_MEXICO, Locale.US,
                            CustomLocale.SPANISH_US, Locale.CANADA, Locale.CANADA_FRENCH));
                    break;
                case "NL":
                    localesList.addAll(Arrays.asList(CustomLocale.DUTCH, Locale.GERMANY,
                        CustomLocale.GERMAN_AUSTRIA, Locale.UK, Locale.US, Locale.FRANCE,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH,
                        Locale.ITALY, CustomLocale.POLISH, CustomLocale.PORTUGUESE_PORTUGAL));
                    break;
                case "PT":
                    localesList.addAll(Arrays.asList(CustomLocale.PORTUGUESE_PORTUGAL,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.UK, Locale.US,
                        Locale.FRANCE,Locale.CANADA_FRENCH, CustomLocale.SPANISH,
                        Locale.ITALY, CustomLocale.POLISH, CustomLocale.DUTCH));
                    break;
                case "BE":
                    localesList.addAll(Arrays.asList(CustomLocale.DUTCH, Locale.FRANCE,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.UK, Locale.US,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH,
                        Locale.ITALY, CustomLocale.POLISH, CustomLocale.PORTUGUESE_PORTUGAL));
                    break;
                case "CH":
                    localesList.addAll(Arrays.asList(Locale.GERMANY, Locale.FRANCE,
                        Locale.ITALY, CustomLocale.GERMAN_AUSTRIA, Locale.UK, Locale.US,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH, CustomLocale.POLISH,
                        CustomLocale.DUTCH, CustomLocale.PORTUGUESE_PORTUGAL));
                    break;
                case "LU":
                    localesList.addAll(Arrays.asList(Locale.GERMANY, Locale.FRANCE,
                        CustomLocale.GERMAN_AUSTRIA, Locale.UK, Locale.US, Locale.CANADA_FRENCH,
                        CustomLocale.SPANISH, Locale.ITALY, CustomLocale.POLISH));
                    break;
                case "MT":
                    localesList.addAll(Arrays.asList(Locale.UK, Locale.ITALY, CustomLocale.SPANISH,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.FRANCE,
                        CustomLocale.POLISH, Locale.US, Locale.CANADA_FRENCH));
                    break;
                case "MC":
                    localesList.addAll(Arrays.asList(Locale.FRANCE, Locale.ITALY, Locale.UK,
                        Locale.GERMANY, CustomLocale.SPANISH, CustomLocale.GERMAN_AUSTRIA,
                        CustomLocale.POLISH, Locale.US, Locale.CANADA_FRENCH));
                    break;
                case "TR":
                    localesList.addAll(Arrays.asList(CustomLocale.TURKEY, CustomLocale.GREECE,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.UK, Locale.US,
                        Locale.FRANCE, Locale.CANADA_FRENCH, CustomLocale.SPANISH, Locale.ITALY,
                        CustomLocale.POLISH));
                    break;
                case "NO":
                    localesList.addAll(Arrays.asList(CustomLocale.NORWAY, Locale.UK,
                        CustomLocale.SWEEDEN, CustomLocale.FINLAND, CustomLocale.DENMARK,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.US, Locale.FRANCE,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH, Locale.ITALY,
                        CustomLocale.POLISH));
                    break;
                case "SE":
                    localesList.addAll(Arrays.asList(CustomLocale.SWEEDEN, Locale.UK,
                        CustomLocale.NORWAY, CustomLocale.FINLAND, CustomLocale.DENMARK,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.US, Locale.FRANCE,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH, Locale.ITALY,
                        CustomLocale.POLISH));
                    break;
                case "FI":
                    localesList.addAll(Arrays.asList(CustomLocale.FINLAND, Locale.UK,
                        CustomLocale.NORWAY, CustomLocale.SWEEDEN, CustomLocale.DENMARK,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.US, Locale.FRANCE,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH, Locale.ITALY,
                        CustomLocale.POLISH));
                    break;
                case "DK":
                    localesList.addAll(Arrays.asList(CustomLocale.DENMARK, Locale.UK,
                        CustomLocale.NORWAY, CustomLocale.SWEEDEN, CustomLocale.FINLAND,
                        Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.US, Locale.FRANCE,
                        Locale.CANADA_FRENCH, CustomLocale.SPANISH, Locale.ITALY,
                        CustomLocale.POLISH));
                    break;
                case "LV":
                    localesList.addAll(Arrays.asList(CustomLocale.LATVIA, Locale.UK,
                        Locale.ITALY, CustomLocale.ESTONIA, CustomLocale.CZECH, CustomLocale.SLOVAIKA,
                        CustomLocale.HUNGARY, CustomLocale.ICELAND, CustomLocale.BULGARIA));
                    break;
                case "LT":
                    localesList.addAll(Arrays.asList(CustomLocale.LITHUANIA, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.ESTONIA, CustomLocale.CZECH,
                        CustomLocale.SLOVAIKA, CustomLocale.HUNGARY, CustomLocale.ICELAND,
                        CustomLocale.BULGARIA));
                    break;
                case "EE":
                    localesList.addAll(Arrays.asList(CustomLocale.ESTONIA, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.CZECH,
                        CustomLocale.SLOVAIKA, CustomLocale.HUNGARY,
                        CustomLocale.ICELAND, CustomLocale.BULGARIA));
                    break;
                case "CY":
                    localesList.addAll(Arrays.asList(CustomLocale.GREECE, Locale.UK,
                        CustomLocale.TURKEY, Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA,Locale.US,
                        Locale.FRANCE, Locale.CANADA_FRENCH, CustomLocale.SPANISH, Locale.ITALY,
                        CustomLocale.POLISH));
                    break;
                case "CZ":
                    localesList.addAll(Arrays.asList(CustomLocale.CZECH, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.ESTONIA,
                        CustomLocale.SLOVAIKA, CustomLocale.HUNGARY, CustomLocale.ICELAND,
                        CustomLocale.BULGARIA));
                    break;
                case "SK":
                    localesList.addAll(Arrays.asList(CustomLocale.SLOVAIKA, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.ESTONIA,
                        CustomLocale.CZECH, CustomLocale.HUNGARY,
                        CustomLocale.ICELAND, CustomLocale.BULGARIA));
                    break;
                case "HU":
                    localesList.addAll(Arrays.asList(CustomLocale.HUNGARY, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.ESTONIA, CustomLocale.CZECH,
                        CustomLocale.SLOVAIKA, CustomLocale.ICELAND, CustomLocale.BULGARIA));
                    break;
                case "IS":
                    localesList.addAll(Arrays.asList(CustomLocale.ICELAND, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.ESTONIA, CustomLocale.CZECH,
                        CustomLocale.SLOVAIKA, CustomLocale.HUNGARY, CustomLocale.BULGARIA));
                    break;
                case "BG":
                    localesList.addAll(Arrays.asList(CustomLocale.BULGARIA, Locale.UK,
                        CustomLocale.LATVIA, Locale.ITALY, CustomLocale.ESTONIA, CustomLocale.CZECH,
                        CustomLocale.SLOVAIKA, CustomLocale.HUNGARY, CustomLocale.ICELAND));
                    break;
                case "GR":
                    localesList.addAll(Arrays.asList(CustomLocale.GREECE, Locale.UK,
                        CustomLocale.TURKEY, Locale.GERMANY, CustomLocale.GERMAN_AUSTRIA, Locale.US,
                        Locale.FRANCE, Locale.CANADA_FRENCH, CustomLocale.SPANISH,
                        Locale.ITALY, CustomLocale.POLISH));
                    break;
                // Any unlisted code, including an empty string, gets the same four locales as
                // "US". For example, "AU" yields US, SPANISH_US, CANADA, CANADA_FRENCH.
                default:
                    Log.e(TAG, "Locales not found for cop" + countryOfPurchase);
                    localesList.addAll(getLocalesForFTVEUS());
                    break;
            }
            localeList.addAll(localesList);
        } else if (deviceInfo.getDeviceType() == DeviceInfo.DeviceType.DEVICE_1739748) {
            localeList.addAll(Arrays.asList(Locale.US, Locale.UK, Locale.CANADA,
                    CustomLocale.ENGLISH_INDIA, Locale.CANADA_FRENCH, Locale.GERMANY,
                    CustomLocale.GERMAN_AUSTRIA, Locale.JAPAN, Locale.FRANCE,
                    Locale.ITALY, CustomLocale.SPANISH, CustomLocale.SPANISH_US,
                    CustomLocale.HINDI));
        } else {
            // Wrapped in an ArrayList because the fixed-size list from Arrays.asList would reject
            // the addAll below. It holds 16 locales, or 19 once the three extras are appended.
            final List<Locale> primaryLocaleList =
                    new ArrayList<Locale>(Arrays.asList(Locale.US, CustomLocale.SPANISH_US,
                            Locale.UK, CustomLocale.ENGLISH_AUSTRALIA, Locale.CANADA,
                            CustomLocale.ENGLISH_INDIA, CustomLocale.HINDI, Locale.GERMANY,
                            CustomLocale.GERMAN_AUSTRIA, CustomLocale.SPANISH,
                            CustomLocale.SPANISH_MEXICO, Locale.FRANCE,
                            Locale.CANADA_FRENCH, Locale.ITALY, Locale.JAPAN,
                            CustomLocale.PORTUGESE));
            // The three extra locales go at the end, after the 16 base entries.
            if (LocaleUtils.enabledNewLanguagesInOOBE(mContext)) {
                primaryLocaleList.addAll(Arrays.asList(CustomLocale.SWEEDEN, CustomLocale.POLISH,
                        CustomLocale.DUTCH));
            }
            localeList.addAll(primaryLocaleList);
        }

        List<LocaleInfo> primaryLocaleInfoList = new ArrayList<>();

        // Add the primary locale info for the locales without the cached DLS pairs
        for (Locale primaryLocale : localeList) {
            // The null second argument builds a setting from the primary locale alone, which gives
            // one entry per base locale.
            final LocaleSetting primaryLocaleSetting = new LocaleSetting(primaryLocale, null);
            // Entries follow localeList order, so the branch chosen above fixes their positions.
            primaryLocaleInfoList.add(LocaleUtils.getLocaleInfo(mContext,
                    mAlexaSupportedLocalesInfo, primaryLocaleSetting, mMetricNameFormat));
        }

        // If there are cached DLS pairs, add localeInfo for them in the list as separate entries
        if (cachedDLSPairsSupported != null) {
            // Pairs are inserted into this copy, which replaces primaryLocaleInfoList only after
            // every pair has been handled.
            final List<LocaleInfo> localeInfoList = new ArrayList<>(primaryLocaleInfoList);
            int numSupportedDLSPairs = 0;
            // Set iteration order decides the order of pairs that share a primary locale. Each new
            // pair goes directly after the primary entry, ahead of pairs inserted earlier: [US,
            // UK] becomes [US, A, UK] and then [US, B, A, UK].
            for (LocaleSetting localeSetting : cachedDLSPairsSupported) {
                // A pair qualifies only if every locale from getLocales matches the primary locale
                // of some entry already in the list. Pairs built on locales the device branch did
                // not offer are dropped.
                if (containsAll(localeSetting.getLocales(), localeInfoList)) {
                    numSupportedDLSPairs++;
                    // Insert the DLS pair right after the entry of its primary locale
                    final int indexOfPrimaryLocale =
                            getIndexOfLocale(localeSetting.primaryLocale, localeInfoList);
                    localeInfoList.add(indexOfPrimaryLocale + 1, LocaleUtils.getLocaleInfo(
                            mContext, mAlexaSupportedLocalesInfo, localeSetting, mMetricNameFormat));
                } else {
                    Log.i(TAG, "DLS Pair skipped, primary locale not supported on device");
                }
            }
            // Exactly one counter is logged per call that had cached pairs, and none when the info
            // was null.
            if (numSupportedDLSPairs > 0) {
                MetricsReporter.logCounterMetric(mContext.getPackageName(), mContext,
                        "DLS_PAIRS_AVAILABLE_IN_LOCALE_LIST", TAG);
            } else {
                MetricsReporter.logCounterMetric(mContext.getPackageName(), mContext,
                        "DLS_PAIRS_UNAVAILABLE_IN_LOCALE_LIST", TAG);
            }
            // From here on the returned list includes the inserted pair entries.
            primaryLocaleInfoList = localeInfoList;
        }

        // On non-user builds the pseudo locale is appended after everything else, including DLS
        // pairs.
        if (! com.amazon.tv.util.Utils.isUserBuild()) {
            final Locale psuedoLocale = CustomLocale.PSEUDO;
            final LocaleSetting psuedoLocaleSetting = new LocaleSetting(psuedoLocale, null);
            primaryLocaleInfoList.add(LocaleUtils.getLocaleInfo(mContext, mAlexaSupportedLocalesInfo,
                psuedoLocaleSetting, mMetricNameFormat));
        }
        // Returns a mutable ArrayList whose order is the order described above.
        return primaryLocaleInfoList;
    }

    /**
     * Linear scan that returns the index of the first entry whose primary locale equals the
     * argument, or -1 if there is none. Only primary locales are compared, so a pair entry matches
     * by its primary. Locale.equals is exact: en_US does not match en_GB.
     */
    public final int getIndexOfLocale(final Locale locale, final List<LocaleInfo> localeInfoList) {
        for (int i = 0; i < localeInfoList.size(); i++) {
            final LocaleInfo item = localeInfoList.get(i);
            if (item.localeSetting.primaryLocale.equals(locale)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fixed-size list from Arrays.asList; callers here only copy it with addAll and never modify
     * it.
     */
    public final List<Locale> getLocalesForFTVEUS() {
        return Arrays.asList(Locale.US, CustomLocale.SPANISH_US, Locale.CANADA, Locale.CANADA_FRENCH);
    }

    // Country of purchase from the device model info service, "US" when unavailable
    private String getCopCountry() {
        // Default used when the feature is missing or the service returns null.
        String countryOfPurchase = "US";
        // Without this feature the service is never queried and nothing is logged, so the result
        // is plainly "US".
        if (mContext.getPackageManager().hasSystemFeature("com.fireos.sdk.device_model_info")) {
            final String cop = ((DeviceModelInfoManager) mContext.getSystemService("devicemodelinfo"))
                    .getCountryOfPurchase();
            // A null answer keeps the "US" default instead of passing null to the string switch.
            if (cop == null) {
                ALog.i(Utils.TAG, "Country of Purchase is null");
            } else {
                countryOfPurchase = cop;
            }
            ALog.i(Utils.TAG, "Country of Purchase: " + countryOfPurchase);
        }
        return countryOfPurchase;
    }

    /**
     * Stops at the first locale that has no matching primary entry. An empty iterable yields true,
     * and the cost is each locale times the list size.
     */
    private boolean containsAll(final Iterable<Locale> locales, final List<LocaleInfo> localeInfoList) {
        for (Locale locale : locales) {
            if (getIndexOfLocale(locale, localeInfoList) == -1) return false;
        }
        return true;
    }
}
