/*
 * Holds Locale constants, each built once from a language code and a country code, for locales the
 * device offers that have no java.util.Locale constant.
 */
package com.amazon.tv.sysappsutilslib.locale;

import java.util.Locale;

/**
 * Locales the device offers that java.util.Locale has no constant for. Some are listed under two
 * names (DENMARK and DANISH, FINLAND and FINNISH_FINLAND, NORWAY and NORWEGIAN_NORWAY); each pair
 * is the same locale, so lookups by either name meet.
 */
public final class CustomLocale {

    /**
     * Locale.equals compares both language and country, so es-ES, es-US and es-MX never match one
     * another.
     */
    public static final Locale SPANISH = new Locale("es", "ES");
    public static final Locale SPANISH_US = new Locale("es", "US");
    public static final Locale SPANISH_MEXICO = new Locale("es", "MX");
    public static final Locale GERMAN_AUSTRIA = new Locale("de", "AT");
    public static final Locale POLISH = new Locale("pl", "PL");
    public static final Locale DUTCH = new Locale("nl", "NL");
    /**
     * PORTUGESE carries the Brazil region, pt-BR; the Portugal region is the separate
     * PORTUGUESE_PORTUGAL.
     */
    public static final Locale PORTUGESE = new Locale("pt", "BR");
    public static final Locale PORTUGUESE_PORTUGAL = new Locale("pt", "PT");
    public static final Locale ENGLISH_INDIA = new Locale("en", "IN");
    public static final Locale ENGLISH_AUSTRALIA = new Locale("en", "AU");
    public static final Locale HINDI = new Locale("hi", "IN");
    public static final Locale SWEEDEN = new Locale("sv", "SE");
    public static final Locale DENMARK = new Locale("da", "DK");
    /**
     * The alias holds the same instance, so == as well as equals is true between DANISH and
     * DENMARK; the two aliases below work the same way.
     */
    public static final Locale DANISH = DENMARK;
    public static final Locale FINLAND = new Locale("fi", "FI");
    public static final Locale FINNISH_FINLAND = FINLAND;
    /**
     * The language code here is nb, so a Locale built with "no" as its language does not equal
     * NORWAY.
     */
    public static final Locale NORWAY = new Locale("nb", "NO");
    public static final Locale NORWEGIAN_NORWAY = NORWAY;
    public static final Locale ICELAND = new Locale("is", "IS");
    public static final Locale CZECH = new Locale("cs", "CZ");
    public static final Locale SLOVAIKA = new Locale("sk", "SK");
    public static final Locale HUNGARY = new Locale("hu", "HU");
    public static final Locale BULGARIA = new Locale("bg", "BG");
    public static final Locale ESTONIA = new Locale("et", "EE");
    public static final Locale LATVIA = new Locale("lv", "LV");
    public static final Locale LITHUANIA = new Locale("lt", "LT");
    public static final Locale GREECE = new Locale("el", "GR");
    public static final Locale TURKEY = new Locale("tr", "TR");
    public static final Locale KOREAN_SOUTH_KOREA = new Locale("ko", "KR");
    /** Android's pseudo-locale with accented, lengthened English text. */
    public static final Locale PSEUDO = new Locale("en", "XA");

    /**
     * The private constructor means the class is used only through its static fields.
     */
    private CustomLocale() {
    }
}
