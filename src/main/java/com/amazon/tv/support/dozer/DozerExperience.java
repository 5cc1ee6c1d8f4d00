/*
 * Decides whether the full experience applies for a country code, using a fixed country set and
 * the device's model and serial. The static isFullExperience delegates to one shared instance held
 * by LazyHolder, whose isFullExperienceCor checks the country set first, then the model, then
 * three characters of the serial, and logs each decision.
 */
package com.amazon.tv.support.dozer;

import amazon.os.Build;

import android.util.Log;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashSet;

@Deprecated
public class DozerExperience {
    public static final HashSet<String> mFullExperienceCountries;

    /**
     * The nested holder class creates INSTANCE only when it is first used, with class
     * initialization making that creation happen once.
     */
    public static class LazyHolder {
        public static final DozerExperience INSTANCE = new DozerExperience();
    }

    static {
        // An exact, case-sensitive match against these codes settles the answer before the device
        // is checked, so "us" would not match.
        String[] list = {"US", "PR", "GU", "MP", "VI", "AS", "UK", "GB", "JE", "IM", "GG", "DE", "AT", "JP", "IN", "CA"};
        mFullExperienceCountries = Sets.newHashSetWithExpectedSize(list.length);
        Collections.addAll(mFullExperienceCountries, list);
    }

    @Deprecated
    public static boolean isFullExperience(String country) {

        return LazyHolder.INSTANCE.isFullExperienceCor(country);

    }

    /**
     * The answer is false only when the country is outside the set, the model is AFTT and a serial
     * code can be read that differs from 0L8; every other path returns true.
     */
    public boolean isFullExperienceCor(String country) {

        if (mFullExperienceCountries.contains(country)) {
            Log.i("DozerExperience", "isFullExperience() : true for " + country);
            return true;
        }

        if (!"AFTT".equals(Build.MODEL)) {
            Log.i("DozerExperience", new StringBuilder("isFullExperience() : true on ").append(Build.MODEL).append(" (").append(country).append(")").toString());
            return true;
        }

        boolean result = true;

        if ("AFTT".equals(Build.MODEL)) {
            String dsn = Build.SERIAL;
            String deviceCode = null;

            if (dsn == null || dsn.isEmpty()) {
                Log.e("DozerExperience", "DSN string passed to getDeviceCode() is null or empty");
            } else if (dsn.startsWith("G") && dsn.length() >= 6) {
                deviceCode = dsn.substring(3, 6);
            }

            // When no code could be read (null, empty, short or not G-prefixed serial), result
            // stays true.
            if (deviceCode != null && !"0L8".equals(deviceCode)) {
                result = false;
            }
        }
        Log.i("DozerExperience", new StringBuilder("isFullExperience() : ").append(result).append(" for device (").append(country).append(")").toString());
        return result;
    }

}
