/*
 * Builds, once at class initialization, a fixed table from each supported Locale to a
 * LocaleItemResource holding Android string resource IDs, and turns those IDs into display text
 * for the locale settings page. The title and content description methods each look a locale up in
 * that shared table and resolve one field of its entry through the Context's Resources, so the
 * returned text is whatever the current resource configuration supplies for that ID.
 * getLocalesTitle builds on getSingleLocaleTitle, joining a primary locale and its ordered
 * secondary locales. Every lookup requires the locale to be a key of the table.
 */
package com.amazon.tv.sysappsutilslib.locale;

import android.content.Context;

import com.amazon.tv.utilslib.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides text that was specially localized for the Locale Settings page.
 */
public final class LocalePageTextProvider {

    /**
     * Resource map relating each locale to its corresponding text resource.
     */
    public static final Map<Locale, LocaleItemResource> LOCALE_PAGE_RESOURCE_MAP;
    static {
        // Entries go into a mutable HashMap first and the table is published only after the last
        // put, so readers of LOCALE_PAGE_RESOURCE_MAP never see it partly filled. Keys match
        // through Locale.equals, so language, country, script and variant must all agree with a
        // stored key; a locale with only a language and no country, for example, finds no entry.
        // If two keys passed to put here are equal, the later put replaces the earlier entry.
        Map<Locale, LocaleItemResource> localeItemsMap = new HashMap<>();
        // Most entries follow one pattern: the first two arguments are repeated as the third and
        // fourth, the eighth and ninth are null, and the seventh is repeated as the tenth. The
        // entries built from the _en IDs share every argument except the region name ID, here
        // en_us and below en_gb, en_au, en_ca and en_in.
        localeItemsMap.put(Locale.US, new LocaleItemResource(R.string.language_description_en,
            R.string.region_name_en_us, R.string.language_description_en, R.string
            .region_name_en_us, R.string.menus_and_text_en, R.string.alexa_voice_heading_en, R.string
            .locale_pair_separator_en, null,
            null, R.string.locale_pair_separator_en));
        // Uses the same es language, menus, voice heading and separator IDs as the SPANISH and
        // SPANISH_MEXICO entries below; only the region name ID, es_us, differs.
        localeItemsMap.put(CustomLocale.SPANISH_US, new LocaleItemResource(R.string
            .language_description_es,
            R.string.region_name_es_us, R.string.language_description_es, R.string
            .region_name_es_us, R.string.menus_and_text_es, R.string.alexa_voice_heading_es, R.string
            .locale_pair_separator_es, null,
            null, R.string.locale_pair_separator_es));
        localeItemsMap.put(Locale.UK, new LocaleItemResource(R.string.language_description_en, R
            .string.region_name_en_gb, R.string.language_description_en,
            R.string.region_name_en_gb, R.string.menus_and_text_en, R.string.alexa_voice_heading_en,
            R.string.locale_pair_separator_en, null,
            null, R.string.locale_pair_separator_en));
        localeItemsMap.put(CustomLocale.ENGLISH_AUSTRALIA, new LocaleItemResource(R.string
            .language_description_en,
            R.string.region_name_en_au, R.string.language_description_en,
            R.string.region_name_en_au, R.string.menus_and_text_en, R.string
            .alexa_voice_heading_en, R.string.locale_pair_separator_en,
            null, null, R.string.locale_pair_separator_en));
        localeItemsMap.put(Locale.CANADA, new LocaleItemResource(R.string.language_description_en,
            R.string.region_name_en_ca, R.string.language_description_en,
            R.string.region_name_en_ca, R.string.menus_and_text_en, R.string.alexa_voice_heading_en,
            R.string.locale_pair_separator_en, null,
            null, R.string.locale_pair_separator_en));
        localeItemsMap.put(CustomLocale.ENGLISH_INDIA, new LocaleItemResource(R.string
            .language_description_en,
            R.string.region_name_en_in, R.string.language_description_en,
            R.string.region_name_en_in, R.string.menus_and_text_en, R.string
            .alexa_voice_heading_en, R.string.locale_pair_separator_en,
            null, null, R.string.locale_pair_separator_en));
        // Hindi departs from the common pattern: the third argument is a separate language content
        // description ID rather than a repeat of the first, and the eighth, ninth and tenth are
        // dedicated content description IDs instead of null, null and the plain separator. The
        // region name ID is still repeated as the fourth argument.
        localeItemsMap.put(CustomLocale.HINDI, new LocaleItemResource(R.string
            .language_description_hi,
            R.string.region_name_hi_in, R.string.language_content_description_hi, R.string
            .region_name_hi_in, R.string.menus_and_text_hi, R.string
            .alexa_voice_heading_hi, R.string.locale_pair_separator_hi,
            R.string.menus_and_text_heading_content_description_hi, R.string
            .alexa_voice_heading_content_description_hi, R.string
            .locale_pair_separator_content_description_hi));
        // Same shape as the GERMAN_AUSTRIA entry below; the two differ only in the region name ID,
        // de_de versus de_at.
        localeItemsMap.put(Locale.GERMANY, new LocaleItemResource(R.string
            .language_description_de,
            R.string.region_name_de_de, R.string
            .language_description_de, R.string.region_name_de_de, R.string
            .menus_and_text_de, R.string.alexa_voice_heading_de, R.string
            .locale_pair_separator_de, null,
            null, R.string.locale_pair_separator_de));
        localeItemsMap.put(CustomLocale.GERMAN_AUSTRIA, new LocaleItemResource(R.string
            .language_description_de, R.string.region_name_de_at,
            R.string.language_description_de, R.string.region_name_de_at, R
            .string
            .menus_and_text_de, R.string.alexa_voice_heading_de, R.string
            .locale_pair_separator_de, null,
            null, R.string.locale_pair_separator_de));
        localeItemsMap.put(CustomLocale.SPANISH, new LocaleItemResource(R.string
            .language_description_es,
            R.string.region_name_es_es, R.string
            .language_description_es, R.string.region_name_es_es, R.string
            .menus_and_text_es, R.string.alexa_voice_heading_es, R.string
            .locale_pair_separator_es, null,
            null, R.string.locale_pair_separator_es));
        localeItemsMap.put(CustomLocale.SPANISH_MEXICO, new LocaleItemResource(R.string
            .language_description_es,
            R.string.region_name_es_mx, R.string.language_description_es, R.string
            .region_name_es_mx, R.string.menus_and_text_es, R.string
            .alexa_voice_heading_es, R.string.locale_pair_separator_es,
            null, null, R.string.locale_pair_separator_es));
        // Shares its fr IDs with the CANADA_FRENCH entry below, which differs only in using the
        // fr_ca region name ID.
        localeItemsMap.put(Locale.FRANCE, new LocaleItemResource(R.string
            .language_description_fr,
            R.string.region_name_fr_fr, R.string.language_description_fr, R.string
            .region_name_fr_fr, R.string.menus_and_text_fr, R.string
            .alexa_voice_heading_fr, R.string.locale_pair_separator_fr,
            null, null, R.string.locale_pair_separator_fr));
        localeItemsMap.put(Locale.CANADA_FRENCH, new LocaleItemResource(R.string
            .language_description_fr,
            R.string.region_name_fr_ca, R.string
            .language_description_fr, R.string.region_name_fr_ca, R.string
            .menus_and_text_fr, R.string.alexa_voice_heading_fr, R.string
            .locale_pair_separator_fr, null,
            null, R.string.locale_pair_separator_fr));
        localeItemsMap.put(Locale.ITALY, new LocaleItemResource(R.string
            .language_description_it,
            R.string.region_name_it_it, R.string.language_description_it, R.string
            .region_name_it_it, R.string.menus_and_text_it, R.string
            .alexa_voice_heading_it, R.string.locale_pair_separator_it,
            null, null, R.string.locale_pair_separator_it));
        // Japanese also departs from the common pattern: the third and fourth arguments are
        // separate content description IDs for language and region, and the eighth and ninth are
        // dedicated content description IDs. Unlike the Hindi entry, the tenth argument repeats
        // the plain Japanese separator ID given as the seventh.
        localeItemsMap.put(Locale.JAPAN, new LocaleItemResource(R.string
            .language_description_ja,
            R.string.region_name_ja_jp, R.string.language_content_description_ja, R.string
            .region_content_description_ja_jp, R.string.menus_and_text_ja, R.string
            .alexa_voice_heading_ja, R.string.locale_pair_separator_ja, R.string
            .menus_and_text_heading_content_description_ja, R.string
            .alexa_voice_heading_content_description_ja, R.string
            .locale_pair_separator_ja));
        // Paired with the pt_br region name ID; the PORTUGUESE_PORTUGAL entry below uses the same
        // pt IDs with the pt_pt region name ID.
        localeItemsMap.put(CustomLocale.PORTUGESE, new LocaleItemResource(R.string
            .language_description_pt,
            R.string.region_name_pt_br, R.string.language_description_pt, R.string
            .region_name_pt_br, R.string.menus_and_text_pt, R.string
            .alexa_voice_heading_pt, R.string.locale_pair_separator_pt,
            null, null, R.string.locale_pair_separator_pt));
        localeItemsMap.put(CustomLocale.SWEEDEN, new LocaleItemResource(R.string
            .language_description_sv,
            R.string.region_name_sv_se, R.string
            .language_description_sv, R.string.region_name_sv_se, R
            .string
            .menus_and_text_sv, R.string.alexa_voice_heading_sv, R.string
            .locale_pair_separator_sv, null,
            null, R.string.locale_pair_separator_sv));
        localeItemsMap.put(CustomLocale.POLISH, new LocaleItemResource(R.string
            .language_description_pl,
            R.string.region_name_pl_pl, R.string
            .language_description_pl, R.string.region_name_pl_pl, R.string
            .menus_and_text_pl, R.string.alexa_voice_heading_pl, R.string
            .locale_pair_separator_pl, null,
            null, R.string.locale_pair_separator_pl));
        localeItemsMap.put(CustomLocale.DUTCH, new LocaleItemResource(R.string
            .language_description_nl,
            R.string.region_name_nl_nl, R.string.language_description_nl, R.string
            .region_name_nl_nl, R.string.menus_and_text_nl, R.string
            .alexa_voice_heading_nl, R.string.locale_pair_separator_nl,
            null, null, R.string.locale_pair_separator_nl));
        localeItemsMap.put(CustomLocale.PORTUGUESE_PORTUGAL, new LocaleItemResource(R.string
            .language_description_pt, R.string.region_name_pt_pt,
            R.string.language_description_pt, R.string.region_name_pt_pt, R
            .string.menus_and_text_pt, R.string.alexa_voice_heading_pt, R.string
            .locale_pair_separator_pt, null,
            null, R.string.locale_pair_separator_pt));
        // Uses the same cs IDs as the CZECH entry below for its first nine arguments, but its
        // tenth argument is the English separator ID rather than the Czech one, so the two entries
        // are not identical.
        localeItemsMap.put(CustomLocale.PSEUDO, new LocaleItemResource(R.string
            .language_description_cs,
            R.string.region_name_cs_cz, R.string
            .language_description_cs, R.string.region_name_cs_cz, R
            .string
            .menus_and_text_cs, R.string.alexa_voice_heading_cs, R.string
            .locale_pair_separator_cs, null, null, R
            .string.locale_pair_separator_en));
        localeItemsMap.put(CustomLocale.DANISH, new LocaleItemResource(R.string
            .language_description_da,
            R.string.region_name_da_dk, R.string.language_description_da, R.string
            .region_name_da_dk, R.string.menus_and_text_da, R.string
            .alexa_voice_heading_da, R.string.locale_pair_separator_da,
            null, null, R.string.locale_pair_separator_da));
        localeItemsMap.put(CustomLocale.FINNISH_FINLAND, new LocaleItemResource(R.string
            .language_description_fi,
            R.string.region_name_fi_fi, R.string
            .language_description_fi, R.string.region_name_fi_fi, R
            .string
            .menus_and_text_fi, R.string.alexa_voice_heading_fi, R.string
            .locale_pair_separator_fi, null,
            null, R.string.locale_pair_separator_fi));
        // Uses nb IDs throughout, with the nb_no region name ID, in the common pattern.
        localeItemsMap.put(CustomLocale.NORWEGIAN_NORWAY, new LocaleItemResource(R.string
            .language_description_nb,
            R.string.region_name_nb_no, R.string.language_description_nb, R.string
            .region_name_nb_no, R.string.menus_and_text_nb, R.string
            .alexa_voice_heading_nb, R.string.locale_pair_separator_nb,
            null, null, R.string.locale_pair_separator_nb));
        localeItemsMap.put(CustomLocale.KOREAN_SOUTH_KOREA, new LocaleItemResource(R.string
            .language_description_ko,
            R.string.region_name_ko_kr, R.string
            .language_description_ko, R.string.region_name_ko_kr, R
            .string
            .menus_and_text_ko, R.string.alexa_voice_heading_ko, R.string
            .locale_pair_separator_ko, null,
            null, R.string.locale_pair_separator_ko));
        localeItemsMap.put(CustomLocale.TURKEY, new LocaleItemResource(R.string
            .language_description_tr,
            R.string.region_name_tr_tr, R.string
            .language_description_tr, R.string.region_name_tr_tr, R
            .string
            .menus_and_text_tr, R.string.alexa_voice_heading_tr, R.string
            .locale_pair_separator_tr, null,
            null, R.string.locale_pair_separator_tr));
        localeItemsMap.put(CustomLocale.LATVIA, new LocaleItemResource(R.string
            .language_description_lv,
            R.string.region_name_lv_lv, R.string
            .language_description_lv, R.string.region_name_lv_lv, R
            .string.menus_and_text_lv, R.string.alexa_voice_heading_lv, R.string
            .locale_pair_separator_lv, null,
            null, R.string.locale_pair_separator_lv));
        // Same common pattern as the entries above, only spread over more lines: nulls in the
        // eighth and ninth positions and the separator repeated as the tenth.
        localeItemsMap.put(CustomLocale.LITHUANIA, new LocaleItemResource(R.string
            .language_description_lt,
            R.string.region_name_lt_lt, R.string
            .language_description_lt, R.string.region_name_lt_lt, R
            .string.menus_and_text_lt, R.string.alexa_voice_heading_lt,
            R.string.locale_pair_separator_lt,
            null,
            null,
            R.string.locale_pair_separator_lt));
        localeItemsMap.put(CustomLocale.ESTONIA, new LocaleItemResource(R.string
            .language_description_et,
            R.string.region_name_et_ee, R.string
            .language_description_et, R.string.region_name_et_ee, R
            .string.menus_and_text_et, R.string.alexa_voice_heading_et,
            R.string.locale_pair_separator_et,
            null, null,
            R.string.locale_pair_separator_et));
        localeItemsMap.put(CustomLocale.GREECE, new LocaleItemResource(R.string
            .language_description_el,
            R.string.region_name_el_gr, R.string
            .language_description_el, R.string.region_name_el_gr, R
            .string.menus_and_text_el, R.string.alexa_voice_heading_el, R.string
            .locale_pair_separator_el, null,
            null, R.string.locale_pair_separator_el));
        // Holds the cs IDs also used by the PSEUDO entry above, here with the Czech separator ID
        // in both the seventh and tenth positions.
        localeItemsMap.put(CustomLocale.CZECH, new LocaleItemResource(R.string
            .language_description_cs,
            R.string.region_name_cs_cz, R.string
            .language_description_cs, R.string.region_name_cs_cz, R
            .string
            .menus_and_text_cs, R.string.alexa_voice_heading_cs, R.string
            .locale_pair_separator_cs, null,
            null, R.string.locale_pair_separator_cs));
        localeItemsMap.put(CustomLocale.SLOVAIKA, new LocaleItemResource(R.string
            .language_description_sk,
            R.string.region_name_sk_sk, R.string
            .language_description_sk, R.string.region_name_sk_sk, R
            .string.menus_and_text_sk, R.string.alexa_voice_heading_sk, R.string
            .locale_pair_separator_sk, null,
            null, R.string.locale_pair_separator_sk));
        localeItemsMap.put(CustomLocale.HUNGARY, new LocaleItemResource(R.string
            .language_description_hu,
            R.string.region_name_hu_hu, R.string
            .language_description_hu, R.string.region_name_hu_hu, R
            .string.menus_and_text_hu, R.string.alexa_voice_heading_hu, R
            .string.locale_pair_separator_hu, null,
            null, R.string.locale_pair_separator_hu));
        localeItemsMap.put(CustomLocale.ICELAND, new LocaleItemResource(R.string
            .language_description_is,
            R.string.region_name_is_is, R.string
            .language_description_is, R.string.region_name_is_is, R
            .string.menus_and_text_is, R.string.alexa_voice_heading_is, R.string
            .locale_pair_separator_is, null,
            null, R.string.locale_pair_separator_is));
        // Last entry; any locale not put into the table by this point has no entry, and every
        // lookup method in this class fails for it.
        localeItemsMap.put(CustomLocale.BULGARIA, new LocaleItemResource(R.string
            .language_description_bg,
            R.string.region_name_bg_bg, R.string
            .language_description_bg, R.string.region_name_bg_bg, R
            .string.menus_and_text_bg, R.string.alexa_voice_heading_bg, R.string
            .locale_pair_separator_bg, null,
            null, R.string.locale_pair_separator_bg));

        // The wrapper rejects put, remove and clear with UnsupportedOperationException, and
        // because localeItemsMap is referenced nowhere else, the table's contents stay fixed for
        // the life of the class.
        LOCALE_PAGE_RESOURCE_MAP = Collections.unmodifiableMap(localeItemsMap);
    }

    /**
     * Get the content description for the {@link Locale}. The text is the same as
     * {@link LocalePageTextProvider#getSingleLocaleTitle(Context, Locale)} if a
     * content description text was not provided.
     *
     * @param context used to find the text provided in the resources.
     * @param locale to be given the content description.
     * @return the content description for the {@link Locale}.
     */
    public static String getContentDescriptionForLocale(final Context context, final Locale locale) {
        // Map.get yields null for a locale with no entry, and also for a null locale, since a
        // HashMap accepts a null key on lookup; the field read on the next line then throws
        // NullPointerException, so callers must pass only keys of LOCALE_PAGE_RESOURCE_MAP.
        LocaleItemResource localeItemResource = LOCALE_PAGE_RESOURCE_MAP.get(locale);
        // Resolves the entry's titleContentDescription ID for the context's current configuration.
        // This method itself never falls back to the title; whether the two texts match depends
        // only on which IDs the entry holds.
        return context.getResources().getString(localeItemResource.titleContentDescription);
    }

    /**
     * Gets the title of the primary and secondary locales provided in {@link LocaleSetting}.
     * Title will be in title format i.e. "English (US)/Espanol (US)".
     *
     * @param context used to find the text provided in the resources.
     * @param setting to be gotten the text from.
     * @return the string representation of the {@link LocaleSetting}.
     */
    public static String getLocalesTitle(final Context context, final LocaleSetting setting) {
        // The primary locale must be a key of the table, because its title is looked up
        // unconditionally and always comes first.
        Locale primary = setting.primaryLocale;
        StringBuilder titleBuilder = new StringBuilder();
        // The primary title is appended before any separator, so a title never starts with a
        // slash.
        titleBuilder.append(getSingleLocaleTitle(context, primary));
        // A null secondary list is allowed and yields just the primary title; an empty list gives
        // the same result through the loop running zero times.
        List<Locale> secondaries = setting.secondaryLocales;
        if (secondaries != null) {
            // Secondaries are appended in list order, and each must also be a key of the table, or
            // getSingleLocaleTitle throws NullPointerException partway through building the title.
            for (Locale secondary : secondaries) {
                // The slash is a fixed literal, not one of the locale_pair_separator IDs held in
                // the table, so it is the same in every language. For a primary of Locale.US and
                // secondaries [CustomLocale.SPANISH_US], the result is the US title, then "/",
                // then the SPANISH_US title; two secondaries produce two slashes.
                titleBuilder.append("/");
                titleBuilder.append(getSingleLocaleTitle(context, secondary));
            }
        }
        // The result is built only from resource text and slashes, with no spaces added between
        // the parts.
        return titleBuilder.toString();
    }

    /**
     * Gets the text for a single {@link Locale}. Title will be in title format i.e.
     * "English (US)".
     *
     * @param context used to find the text provided in the resources.
     * @param locale to  localize to text to.
     * @return the string representation of the {@link Locale}.
     */
    public static String getSingleLocaleTitle(final Context context, final Locale locale) {
        // As in getContentDescriptionForLocale, a locale with no entry, or null, gives a null
        // resource here and a NullPointerException on the next line.
        final LocaleItemResource localeItemResource = LOCALE_PAGE_RESOURCE_MAP.get(locale);
        // Resolves the entry's title ID through the context's Resources, so the text follows the
        // resource configuration of the context passed in rather than the locale being described.
        return context.getResources().getString(localeItemResource.title);
    }
}
