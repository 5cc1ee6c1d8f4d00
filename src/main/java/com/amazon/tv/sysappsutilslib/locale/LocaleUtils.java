/*
 * Static helpers that turn a LocaleSetting into the strings a locale page shows and speaks, and
 * that convert between locale lists and slash-joined language-tag codes. getLocaleInfo reads the
 * primary locale's entry in LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP for headings and
 * separators. It joins per-locale titles and descriptions for the primary locale and each
 * secondary locale. It resolves the mapped locale through a supplied AlexaSupportedLocaleInfo, or
 * through AlexaLocaleInfoProvider when none is given. getLocaleCode and getLocalesCodeFromList
 * write codes such as "en-US/es-US", which getLocalesFromCode splits back into a list, and
 * enabledNewLanguagesInOOBE reads one boolean from another package's manifest metadata.
 */
package com.amazon.tv.sysappsutilslib.locale;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.sysappsutilslib.Constants;
import com.amazon.tv.sysappsutilslib.locale.manager.AlexaSupportedLocaleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// Locale UI related methods


public final class LocaleUtils {

    private static final String TAG = "LocaleUtils";

    /**
     * Primary locales in this list get dedicated accessibility strings for the two headings and
     * the display name in getLocaleInfo. contains uses Locale.equals, so a ja-JP locale matches
     * Locale.JAPAN but a plain ja locale does not.
     */
    public static final List<Locale> VOICEVIEW_UNSUPPORTED_LANGUAGE_STRINGS = Arrays.asList(CustomLocale.HINDI, Locale.JAPAN);
    /**
     * A primary locale in this list sets isVoiceViewUnsupported, and its spoken region text then
     * comes from regionContentDescription instead of the visible description.
     */
    public static final List<Locale> VOICEVIEW_UNSUPPORTED_REGION_STRINGS = Arrays.asList(Locale.JAPAN);

    public static boolean enabledNewLanguagesInOOBE(final Context context) {
        boolean enabledNewLangInOOBE = false;
        try {
            // Any failure lands in the catch and leaves the result false, for example when the
            // package is not installed or when the application has no metadata bundle so metaData
            // is null. A missing key also yields false through the getBoolean default.
            ApplicationInfo oobeApplicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.amazon.tv.oobe", PackageManager.GET_META_DATA);
            enabledNewLangInOOBE = oobeApplicationInfo.metaData.getBoolean("com.amazon.tv.oobe.languages.svplnl.enabled",
                    false);
        } catch (final Exception e) {
            Log.e(TAG, e + " when fetching metadata for new languages enabled status." + "Using default value as FALSE.");
        }
        return enabledNewLangInOOBE;
    }

    /**
     * Get the languageTag for the primary locale plus slash-separated locale code for the secondary locales
     *
     * @return locale code
     */

    public static String getLocaleCode(final LocaleSetting localeSetting) {
        // The primary tag comes first and the secondaries follow after a slash, so en-US with
        // [es-US] gives "en-US/es-US". With null or empty secondaries getSecondaryLocalesCode
        // returns null and the result is just "en-US".
        String localeCode = localeSetting.getPrimaryLocaleCode();
        final String secondaryLocalesCode = localeSetting.getSecondaryLocalesCode();
        if (localeSetting.getSecondaryLocalesCode() != null) {
            localeCode += "/" + secondaryLocalesCode;
        }
        return localeCode;
    }

    /**
     * Converts {@link LocaleSetting} to {@link LocaleInfo}
     */
    public static LocaleInfo getLocaleInfo(final Context context,
                                           final AlexaSupportedLocaleInfo alexaSupportedLocaleInfo,
                                           final LocaleSetting localeSetting, final String toastStr) {
        // Every field read from LOCALE_PAGE_RESOURCE_MAP is looked up by the primary locale, so
        // the primary locale is expected to be a key there; secondary locales only feed titles and
        // descriptions.
        final Locale primaryLocale = localeSetting.getPrimaryLocale();
        final String title = LocalePageTextProvider.getLocalesTitle(context, localeSetting);
        final String description = context.getResources().getString(
                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).regionName);
        final StringBuilder localeTalkbackTitleBuilder = new StringBuilder();
        String contentDescription = LocalePageTextProvider.getContentDescriptionForLocale(context,
                localeSetting.getPrimaryLocale());
        // The spoken content description is the primary locale's description followed by each
        // secondary's description, joined with ". ", so descriptions "A" and "B" give "A. B".
        localeTalkbackTitleBuilder.append(contentDescription);
        if (localeSetting.isDLSPair()) {
            for (final Locale secondaryLocale : localeSetting.getSecondaryLocales()) {
                localeTalkbackTitleBuilder.append(". ");
                localeTalkbackTitleBuilder.append(
                        LocalePageTextProvider.getContentDescriptionForLocale(context, secondaryLocale));
            }
        }
        contentDescription = localeTalkbackTitleBuilder.toString();

        final String menusTextLanguage = context.getResources().getString(
                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).menusAndTextHeading);
        final String alexaLanguage = context.getResources().getString(
                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).alexaVoiceHeading);
        final boolean isVoiceViewUnsupported = VOICEVIEW_UNSUPPORTED_REGION_STRINGS.contains(primaryLocale);
        final String regionDescriptionTalkBack = isVoiceViewUnsupported ?
                context.getResources().getString(LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).regionContentDescription) : description;

        final String localeDisplayName = LocalePageTextProvider.getSingleLocaleTitle(context, primaryLocale);

        // The Alexa display name starts with the Alexa locale mapped from the primary locale
        final StringBuilder alexaDisplayNameBuilder = new StringBuilder();
        // A supplied config wins, and with null the static AlexaLocaleInfoProvider mapping is
        // used. Both the visible display name and the pairing description start from this mapped
        // locale rather than from the primary locale itself.
        final Locale alexaLocale = alexaSupportedLocaleInfo != null ?
                alexaSupportedLocaleInfo.getMappedAlexaLocale(localeSetting.getPrimaryLocale()) :
                AlexaLocaleInfoProvider.getMappedAlexaLocale(localeSetting.getPrimaryLocale());
        alexaDisplayNameBuilder.append(LocalePageTextProvider.getSingleLocaleTitle(context,
                alexaLocale
        ));
        if (localeSetting.isDLSPair()) {
            for (final Locale secondaryLocale : localeSetting.getSecondaryLocales()) {
                // The separator comes from the primary locale's entry and is inserted before every
                // secondary title; a null resource id inserts nothing, so the titles run together.
                final Integer localePairSeparator =
                        LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).localePairSeparator;
                alexaDisplayNameBuilder.append(localePairSeparator != null ?
                        context.getResources().getString(localePairSeparator) : "");
                alexaDisplayNameBuilder.append(
                        LocalePageTextProvider.getSingleLocaleTitle(context, secondaryLocale));
            }
        }
        final String alexaDisplayName = alexaDisplayNameBuilder.toString();

        // Languages in VOICEVIEW_UNSUPPORTED_LANGUAGE_STRINGS get dedicated accessibility descriptions
        String localeTalkbackMenusAndTextLanguage = VOICEVIEW_UNSUPPORTED_LANGUAGE_STRINGS.contains(primaryLocale) ?
                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).menusAndTextHeadingAccessibilityDescription != null ?
                        context.getResources().getString(
                                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).menusAndTextHeadingAccessibilityDescription) : null : null;
        // This value and the menus heading value above stay null unless the primary locale is in
        // VOICEVIEW_UNSUPPORTED_LANGUAGE_STRINGS and the entry has a non-null accessibility
        // resource id.
        String localeTalkbackAlexaLanguage = VOICEVIEW_UNSUPPORTED_LANGUAGE_STRINGS.contains(primaryLocale) ?
                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).alexaVoiceHeadingAccessibilityDescription != null ?
                        context.getResources().getString(
                                LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).alexaVoiceHeadingAccessibilityDescription) : null : null;

        String localeTalkbackAlexaDisplayName = VOICEVIEW_UNSUPPORTED_LANGUAGE_STRINGS.contains(primaryLocale) ?
                LocalePageTextProvider.getContentDescriptionForLocale(context, primaryLocale) : null;

        final StringBuilder localePairingTalkBackBuilder = new StringBuilder();
        localePairingTalkBackBuilder.append(
                LocalePageTextProvider.getContentDescriptionForLocale(context, alexaLocale));
        if (localeSetting.isDLSPair()) {
            for (final Locale secondaryLocale : localeSetting.getSecondaryLocales()) {
                // This follows the same shape as the display name but uses accessibility
                // separators and spoken descriptions, so mapped description M, separator S and
                // secondary description B give "MSB".
                final Integer localePairSeparatorAccessibilityDescription =
                        LocalePageTextProvider.LOCALE_PAGE_RESOURCE_MAP.get(primaryLocale).localePairSeparatorAccessibilityDescription;
                localePairingTalkBackBuilder.append(localePairSeparatorAccessibilityDescription != null ?
                        context.getResources().getString(localePairSeparatorAccessibilityDescription) : "");
                localePairingTalkBackBuilder.append(
                        LocalePageTextProvider.getContentDescriptionForLocale(context, secondaryLocale));
            }
        }
        final String localePairingTalkBack = localePairingTalkBackBuilder.toString();

        // toastStr is used as a format string whose argument is the locale code with hyphens
        // turned into underscores and lowercased, so "en-US/es-US" becomes "en_us/es_us". A null
        // toastStr gives a null toast.
        final String toast = toastStr != null ?
                String.format(toastStr, LocaleUtils.getLocaleCode(localeSetting).replace("-", "_").toLowerCase()) : null;

        return new LocaleInfo(localeSetting, title, description, menusTextLanguage, alexaLanguage,
                localeDisplayName, alexaDisplayName, localeTalkbackMenusAndTextLanguage, localeTalkbackAlexaLanguage,
                localeTalkbackAlexaDisplayName, localePairingTalkBack, toast, contentDescription,
                regionDescriptionTalkBack, isVoiceViewUnsupported, null, false,
                Constants.DEFAULT_RECOMMENDED_RANK);
    }

    /**
     * Returns a code string from the language tags of a list of locales.
     *
     * @param localeCodes the locales to encode
     * @return Locale code, or null if the list is empty
     */

    public static String getLocalesCodeFromList(final List<Locale> localeCodes) {
        final StringBuilder codeBuilder = new StringBuilder();
        // An empty list gives null rather than an empty string, which lets getLocaleCode drop the
        // slash. Tags are joined with "/" in list order, so [en-US, es-US] gives "en-US/es-US".
        if (localeCodes.isEmpty()) {
            return null;
        }
        final int codeSize = localeCodes.size();
        codeBuilder.append(localeCodes.get(0).toLanguageTag());
        if (codeSize > 1) {
            for (int i = 1; i < localeCodes.size(); i++) {
                codeBuilder.append("/");
                codeBuilder.append(localeCodes.get(i).toLanguageTag());
            }
        }
        return codeBuilder.toString();
    }

    /**
     * Get the list of locales from the Language tags passed for the locales.
     *
     * @param code Code string containing the languageTags of the primary and secondary locales
     * @return List of locales corresponding to the code string
     */
    public static List<Locale> getLocalesFromCode(final String code) {
        // A null code gives null, not an empty list.
        if (code == null) {
            return null;
        }

        final List<Locale> localeList = new ArrayList<>();
        for (final String languageTag : code.split("/")) {
            // Empty segments and the literal text "null" are skipped, so "en-US//null/es-US" gives
            // [en-US, es-US], and String.split also drops trailing empty segments. The first
            // element is the primary locale when the code came from getLocaleCode.
            if (languageTag != null && !languageTag.isEmpty() && !languageTag.equals("null")) {
                localeList.add(Locale.forLanguageTag(languageTag));
            }
        }
        return localeList;
    }
}
