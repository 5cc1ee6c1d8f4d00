/*
 * Parses the locale JSON with Gson and converts every language-tag string into a Locale, filling
 * sets and a map that are fixed once the constructor finishes. DLS pair lists become LocaleSetting
 * objects through processDLSPairs, and getMappedAlexaLocale resolves a primary locale against the
 * parsed data.
 */
package com.amazon.tv.sysappsutilslib.locale.manager;

import android.util.Log;

import com.amazon.tv.sysappsutilslib.locale.LocaleSetting;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AlexaSupportedLocaleInfo {

    private static final String TAG = "AlexaSupportedLocaleInfo";
    public final Set<Locale> mAlexaLocales;
    public final Set<LocaleSetting> mDLSPairsSupported;
    public final Map<Locale, Locale> mAlexaFallbackLocaleMap;
    public final Set<LocaleSetting> mRecommendedDLSPairs;

    public AlexaSupportedLocaleInfo(String json) {
        Gson gson = new Gson();
        // alexa_locales and non_alexa_locales are iterated directly, so the JSON must contain
        // both. The two pair lists may be absent because processDLSPairs returns an empty set for
        // null.
        AlexaSupportedLocaleConfig config = gson.fromJson(json, AlexaSupportedLocaleConfig.class);
        // Process Alexa locales
        final List<String> alexaLanguages = config.alexaSupportedLocales;
        Set<Locale> alexaLocales = new HashSet<>();
        for (String lang : alexaLanguages) {
            alexaLocales.add(Locale.forLanguageTag(lang));
        }
        mAlexaLocales = alexaLocales;
        // Process DLS Pairs
        List<List<String>> dlsPairs = config.dlsPairs;
        mDLSPairsSupported = processDLSPairs(dlsPairs);

        // Process Alexa fallback locales
        Map<String, String> altLocaleMap = config.alexaFallbackLocaleMap;
        Map<Locale, Locale> alternateLocaleMap = new HashMap<>();
        for (String k : altLocaleMap.keySet()) {
            String v = altLocaleMap.get(k);
            alternateLocaleMap.put(Locale.forLanguageTag(k), Locale.forLanguageTag(v));
        }
        mAlexaFallbackLocaleMap = alternateLocaleMap;
        // Process Recommended DLS
        mRecommendedDLSPairs = processDLSPairs(config.recommendedDLSPairs);
    }

    public Locale getMappedAlexaLocale(final Locale primaryLocale) {
        // Direct support is checked before the fallback map. A locale that matches neither is
        // logged and falls back to Locale.US.
        if (mAlexaLocales.contains(primaryLocale)) {
            return primaryLocale;
        }
        if (mAlexaFallbackLocaleMap.containsKey(primaryLocale)) {
            return mAlexaFallbackLocaleMap.get(primaryLocale);
        }
        Log.wtf(TAG, "No Alexa locale found for the locale " + primaryLocale);
        return Locale.US;
    }

    public final Set<LocaleSetting> processDLSPairs(final List<List<String>> dlsPairs) {
        final Set<LocaleSetting> dlsPairsAvailableInCountry = new HashSet<>();
        if (dlsPairs == null) {
            return dlsPairsAvailableInCountry;
        }
        for (final List<String> pair : dlsPairs) {
            final int size = pair.size();
            // Lists with fewer than two tags are skipped, and ["en-US", "es-US"] becomes primary
            // en-US with secondaries [es-US]. Equal pairs collapse into one set entry through the
            // equals that @Data generates on LocaleSetting.
            if (size <= 1) {
                continue;
            }
            final Locale primaryLocale = Locale.forLanguageTag(pair.get(0));
            final List<Locale> secondaryLocales = new ArrayList<>();
            for (int i = 1; i < size; i++) {
                secondaryLocales.add(Locale.forLanguageTag(pair.get(i)));
            }
            dlsPairsAvailableInCountry.add(new LocaleSetting(primaryLocale, secondaryLocales));
        }
        return dlsPairsAvailableInCountry;
    }
}
