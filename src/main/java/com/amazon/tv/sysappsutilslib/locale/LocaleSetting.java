package com.amazon.tv.sysappsutilslib.locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.Data;

@Data
public class LocaleSetting {
    public Locale primaryLocale;

    public List<Locale> secondaryLocales;

    /**
     * primaryLocale must not be null. secondaryLocales may be null or empty, and both mean a
     * setting with a single locale.
     */
    public LocaleSetting(final Locale primaryLocale, final List<Locale> secondaryLocales) {
        if (primaryLocale == null) {
            throw new NullPointerException("primaryLocale");
        }
        this.primaryLocale = primaryLocale;
        this.secondaryLocales = secondaryLocales;
    }

    /**
     * Get all the locales associated with this locale setting
     *
     * @return a list of locales
     */
    public List<Locale> getLocales() {
        // The primary locale always comes first, then the secondaries in their order. A new list
        // is built on each call.
        final List<Locale> locales = new ArrayList<>();
        locales.add(primaryLocale);
        if (secondaryLocales != null) {
            locales.addAll(secondaryLocales);
        }
        return locales;
    }


    /**
     * Get language tag for the primary locale
     *
     * @return The primary locale language tag
     */
    public String getPrimaryLocaleCode() {
        return primaryLocale.toLanguageTag();
    }

    /**
     * Get the language tags for the secondary locales as a slash-separated locale code.
     *
     * @return locale Code for the secondary locales
     */
    public String getSecondaryLocalesCode() {
        // Returns null both when secondaryLocales is null and when it is empty. For example,
        // [en-US, fr-FR] gives "en-US/fr-FR".
        String code = null;
        if (secondaryLocales != null) {
            code = LocaleUtils.getLocalesCodeFromList(secondaryLocales);
        }
        return code;
    }

    /**
     * A setting counts as a pair only when it has at least one secondary locale.
     */
    public boolean isDLSPair() {
        return secondaryLocales != null && !secondaryLocales.isEmpty();
    }

}
