/*
 * Names the locale keys in one place and builds a key set from them in language, country,
 * time-zone order.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.locale;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.ConfigurationKeySet;

import java.util.Arrays;

/**
 * The configuration keys that carry the locale a provisioner hands to the device.
 */
public final class LocaleConfiguration {
    public static final String LANGUAGE_KEY = "Locale.Language";
    public static final String COUNTRY_KEY = "Locale.Country";
    public static final String TIME_ZONE_KEY = "Locale.TimeZone";

    private LocaleConfiguration() {
    }

    public static ConfigurationKeySet getConfigurationKeySet() {
        // A new set is built on each call, so a caller that edits it changes no other caller's
        // copy.
        return new ConfigurationKeySet(Arrays.asList(LANGUAGE_KEY, COUNTRY_KEY, TIME_ZONE_KEY));
    }
}
