/*
 * Immutable set of ten Integer values describing one locale item: title, region name, their
 * content descriptions, two headings, a pair separator, and three optional accessibility
 * descriptions. The seven values marked @NonNull are also checked explicitly in the constructor,
 * which throws NullPointerException naming the first missing one. All fields are final, so a
 * constructed instance keeps these values.
 */
package com.amazon.tv.sysappsutilslib.locale;

import lombok.NonNull;

public class LocaleItemResource {

    @NonNull
    public final Integer title;

    @NonNull
    public final Integer regionName;

    @NonNull
    public final Integer titleContentDescription;

    @NonNull
    public final Integer regionContentDescription;

    @NonNull
    public final Integer menusAndTextHeading;

    @NonNull
    public final Integer alexaVoiceHeading;

    /**
     * Required, while its accessibility description below may be null.
     */
    @NonNull
    public final Integer localePairSeparator;

    /**
     * Optional; may be null when no accessibility description is given.
     */
    public final Integer menusAndTextHeadingAccessibilityDescription;

    public final Integer alexaVoiceHeadingAccessibilityDescription;

    public final Integer localePairSeparatorAccessibilityDescription;

    /**
     * Required arguments are checked in the order they are listed, so if title and regionName are
     * both null, the message is "title".
     */
    public LocaleItemResource(@NonNull Integer title, @NonNull Integer regionName, @NonNull Integer titleContentDescription, @NonNull Integer regionContentDescription, @NonNull Integer menusAndTextHeading, @NonNull Integer alexaVoiceHeading, @NonNull Integer localePairSeparator, Integer menusAndTextHeadingAccessibilityDescription, Integer alexaVoiceHeadingAccessibilityDescription, Integer localePairSeparatorAccessibilityDescription) {
        if (title == null) {
            throw new NullPointerException("title");
        } else if (regionName == null) {
            throw new NullPointerException("regionName");
        } else if (titleContentDescription == null) {
            throw new NullPointerException("titleContentDescription");
        } else if (regionContentDescription == null) {
            throw new NullPointerException("regionContentDescription");
        } else if (menusAndTextHeading == null) {
            throw new NullPointerException("menusAndTextHeading");
        } else if (alexaVoiceHeading == null) {
            throw new NullPointerException("alexaVoiceHeading");
        } else if (localePairSeparator == null) {
            throw new NullPointerException("localePairSeparator");
        } else {
            this.title = title;
            this.regionName = regionName;
            this.titleContentDescription = titleContentDescription;
            this.regionContentDescription = regionContentDescription;
            this.menusAndTextHeading = menusAndTextHeading;
            this.alexaVoiceHeading = alexaVoiceHeading;
            this.localePairSeparator = localePairSeparator;
            // The three accessibility values are stored without checks and may be null.
            this.menusAndTextHeadingAccessibilityDescription = menusAndTextHeadingAccessibilityDescription;
            this.alexaVoiceHeadingAccessibilityDescription = alexaVoiceHeadingAccessibilityDescription;
            this.localePairSeparatorAccessibilityDescription = localePairSeparatorAccessibilityDescription;
        }
    }
}
