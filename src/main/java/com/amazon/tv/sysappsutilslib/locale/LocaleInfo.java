/*
 * Mutable record describing one locale entry: its setting, display texts, accessibility
 * descriptions, metric name, placement and recommendation rank. The constructor requires seven of
 * the values to be non-null and accepts null for the rest, while toString prints every field.
 * Because all fields are public and non-final, the constructor's null checks hold only at
 * creation; later assignments can set any field to null.
 */
package com.amazon.tv.sysappsutilslib.locale;

public class LocaleInfo {
    /**
     * Required at construction; toString prints it through its own toString.
     */
    public LocaleSetting localeSetting;
    public String title;
    public String regionName;
    public String menusAndTextHeading;
    public String alexaVoiceHeading;
    public String menusAndTextLanguage;
    /**
     * Optional, unlike alexaVoiceHeading, which is required.
     */
    public String alexaVoiceLanguage;
    public String menusAndTextHeadingAccessibilityDescription;
    public String alexaVoiceHeadingAccessibilityDescription;
    public String menusAndTextLanguageAccessibilityDescription;
    public String alexaVoiceLanguageAccessibilityDescription;
    /**
     * Optional; the constructor stores null as given.
     */
    public String metricName;
    public String titleContentDescription;
    public String regionContentDescription;
    /**
     * Primitive, so it defaults to false and cannot be null.
     */
    public boolean isRegionNameAccessibilityUnSupported;
    /**
     * Optional; the constructor stores null as given.
     */
    public String placeAfter;
    public boolean isRecommended;
    /**
     * Nullable Integer; no default rank is applied here, so a null argument stays null.
     */
    public Integer recommendedRank;

    /**
     * Checks run in declaration order and stop at the first null, so with both title and
     * regionName null the exception message is "title". Required: localeSetting, title,
     * regionName, menusAndTextHeading, alexaVoiceHeading, menusAndTextLanguage,
     * titleContentDescription.
     */
    public LocaleInfo(LocaleSetting localeSetting, String title, String regionName, String menusAndTextHeading, String alexaVoiceHeading, String menusAndTextLanguage, String alexaVoiceLanguage, String menusAndTextHeadingAccessibilityDescription, String alexaVoiceHeadingAccessibilityDescription, String menusAndTextLanguageAccessibilityDescription, String alexaVoiceLanguageAccessibilityDescription, String metricName, String titleContentDescription, String regionContentDescription, boolean isRegionNameAccessibilityUnSupported, String placeAfter, boolean isRecommended, Integer recommendedRank) {
        if (localeSetting == null) {
            throw new NullPointerException("localeSetting");
        } else if (title == null) {
            throw new NullPointerException("title");
        } else if (regionName == null) {
            throw new NullPointerException("regionName");
        } else if (menusAndTextHeading == null) {
            throw new NullPointerException("menusAndTextHeading");
        } else if (alexaVoiceHeading == null) {
            throw new NullPointerException("alexaVoiceHeading");
        } else if (menusAndTextLanguage == null) {
            throw new NullPointerException("menusAndTextLanguage");
        } else if (titleContentDescription == null) {
            throw new NullPointerException("titleContentDescription");
        } else {
            // Fields are assigned only after every required value has passed, so a failing
            // argument leaves no object to observe.
            this.localeSetting = localeSetting;
            this.title = title;
            this.regionName = regionName;
            this.menusAndTextHeading = menusAndTextHeading;
            this.alexaVoiceHeading = alexaVoiceHeading;
            this.menusAndTextLanguage = menusAndTextLanguage;
            // From here on, the arguments other than titleContentDescription are not checked and
            // may be null.
            this.alexaVoiceLanguage = alexaVoiceLanguage;
            this.menusAndTextHeadingAccessibilityDescription = menusAndTextHeadingAccessibilityDescription;
            this.alexaVoiceHeadingAccessibilityDescription = alexaVoiceHeadingAccessibilityDescription;
            this.menusAndTextLanguageAccessibilityDescription = menusAndTextLanguageAccessibilityDescription;
            this.alexaVoiceLanguageAccessibilityDescription = alexaVoiceLanguageAccessibilityDescription;
            this.metricName = metricName;
            this.titleContentDescription = titleContentDescription;
            this.regionContentDescription = regionContentDescription;
            this.isRegionNameAccessibilityUnSupported = isRegionNameAccessibilityUnSupported;
            this.placeAfter = placeAfter;
            this.isRecommended = isRecommended;
            this.recommendedRank = recommendedRank;
        }
    }


    /**
     * Prints all eighteen fields in declaration order; null fields appear as the text "null"
     * rather than causing an exception.
     */
    @Override
    public java.lang.String toString() {
        return "LocaleInfo(localeSetting=" + this.localeSetting + ", title=" + this.title + ", regionName=" + this.regionName + ", menusAndTextHeading=" + this.menusAndTextHeading + ", alexaVoiceHeading=" + this.alexaVoiceHeading + ", menusAndTextLanguage=" + this.menusAndTextLanguage + ", alexaVoiceLanguage=" + this.alexaVoiceLanguage + ", menusAndTextHeadingAccessibilityDescription=" + this.menusAndTextHeadingAccessibilityDescription + ", alexaVoiceHeadingAccessibilityDescription=" + this.alexaVoiceHeadingAccessibilityDescription + ", menusAndTextLanguageAccessibilityDescription=" + this.menusAndTextLanguageAccessibilityDescription + ", alexaVoiceLanguageAccessibilityDescription=" + this.alexaVoiceLanguageAccessibilityDescription + ", metricName=" + this.metricName + ", titleContentDescription=" + this.titleContentDescription + ", regionContentDescription=" + this.regionContentDescription + ", isRegionNameAccessibilityUnSupported=" + this.isRegionNameAccessibilityUnSupported + ", placeAfter=" + this.placeAfter + ", isRecommended=" + this.isRecommended + ", recommendedRank=" + this.recommendedRank + ")";
    }
}
