/*
 * Maps a desired locale onto one the code treats as supported for Alexa. Static fields and blocks
 * initialize in textual order: the ordered locale pairs, then the fallback map, then the supported
 * set, then a set of the pairs that is built and discarded. getMappedAlexaLocale checks the
 * supported set first, then the fallback map, and otherwise logs through Log.wtf and returns
 * Locale.US. Each collection is wrapped read-only, so callers cannot change the mapping at
 * runtime.
 */
package com.amazon.tv.sysappsutilslib.locale;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class AlexaLocaleInfoProvider {

    /**
     * Each pair is an ordered list, and every pair appears in both orders, so order carries
     * meaning for whoever reads these lists.
     */
    public static final List<Locale> ENGLISH_HINDI_IN_DLS_PAIR = Arrays.asList(CustomLocale.ENGLISH_INDIA, CustomLocale.HINDI);
    public static final List<Locale> HINDI_ENGLISH_IN_DLS_PAIR = Arrays.asList(CustomLocale.HINDI, CustomLocale.ENGLISH_INDIA);

    public static final List<Locale> ENGLISH_ESPANOL_US_DLS_PAIR = Arrays.asList(Locale.US, CustomLocale.SPANISH_US);
    public static final List<Locale> ESPANOL_ENGLISH_US_DLS_PAIR = Arrays.asList(CustomLocale.SPANISH_US, Locale.US);

    public static final List<Locale> ENGLISH_FRENCH_CA_DLS_PAIR = Arrays.asList(Locale.CANADA, Locale.CANADA_FRENCH);
    public static final List<Locale> FRENCH_ENGLISH_CA_DLS_PAIR = Arrays.asList(Locale.CANADA_FRENCH, Locale.CANADA);

    /**
     * Keys are locales outside the supported set; every value placed here (GERMANY, UK, US) is
     * itself in SUPPORTED_ALEXA_LOCALES.
     */
    public static final Map<Locale, Locale> ALEXA_LOCALE_MAP;

    static {
        final Map<Locale, Locale> alexaLocaleMap = new HashMap<>();
        // Mapping unsupported locales to supported locales.
        alexaLocaleMap.put(CustomLocale.GERMAN_AUSTRIA, Locale.GERMANY);
        alexaLocaleMap.put(CustomLocale.DUTCH, Locale.UK);
        alexaLocaleMap.put(CustomLocale.SWEEDEN, Locale.US);
        alexaLocaleMap.put(CustomLocale.POLISH, Locale.US);
        alexaLocaleMap.put(CustomLocale.PORTUGUESE_PORTUGAL, Locale.US);
        // Writes through the wrapper throw UnsupportedOperationException, so all entries must be
        // added above.
        ALEXA_LOCALE_MAP = Collections.unmodifiableMap(alexaLocaleMap);
    }

    public static final Set<Locale> SUPPORTED_ALEXA_LOCALES;

    static {
        // Membership uses Locale.equals, so a locale carrying a different variant, script or
        // extension does not match its plain form.
        final Set<Locale> supportedAlexaLocales = new HashSet<>();
        supportedAlexaLocales.add(Locale.US);
        supportedAlexaLocales.add(Locale.CANADA);
        supportedAlexaLocales.add(Locale.UK);
        supportedAlexaLocales.add(Locale.GERMANY);
        supportedAlexaLocales.add(Locale.CANADA_FRENCH);
        supportedAlexaLocales.add(Locale.FRANCE);
        supportedAlexaLocales.add(Locale.JAPAN);
        supportedAlexaLocales.add(Locale.ITALY);
        supportedAlexaLocales.add(CustomLocale.ENGLISH_INDIA);
        supportedAlexaLocales.add(CustomLocale.HINDI);
        supportedAlexaLocales.add(CustomLocale.ENGLISH_AUSTRALIA);
        supportedAlexaLocales.add(CustomLocale.SPANISH_MEXICO);
        supportedAlexaLocales.add(CustomLocale.SPANISH);
        supportedAlexaLocales.add(CustomLocale.SPANISH_US);
        supportedAlexaLocales.add(CustomLocale.PORTUGESE);
        SUPPORTED_ALEXA_LOCALES = Collections.unmodifiableSet(supportedAlexaLocales);
    }

    static {
        // Set of dual-language locale pairs; the result is not kept.
        Collections.unmodifiableSet(new HashSet<List<Locale>>(Arrays.asList(
                ENGLISH_HINDI_IN_DLS_PAIR,
                HINDI_ENGLISH_IN_DLS_PAIR,
                ENGLISH_ESPANOL_US_DLS_PAIR,
                ESPANOL_ENGLISH_US_DLS_PAIR,
                ENGLISH_FRENCH_CA_DLS_PAIR,
                FRENCH_ENGLISH_CA_DLS_PAIR
        )));
    }

    /**
     * For example, Locale.FRANCE returns itself, CustomLocale.GERMAN_AUSTRIA returns
     * Locale.GERMANY, and Locale.KOREA or null falls through both lookups and returns Locale.US.
     */
    public static Locale getMappedAlexaLocale(Locale desiredLocale) {
        if (SUPPORTED_ALEXA_LOCALES.contains(desiredLocale)) {
            return desiredLocale;
        }
        if (ALEXA_LOCALE_MAP.containsKey(desiredLocale)) {
            return ALEXA_LOCALE_MAP.get(desiredLocale);
        }
        Log.wtf("AlexaLocaleInfoProvider", "No Alexa locale mapping for desired locale, returning default");
        return Locale.US;
    }
}
