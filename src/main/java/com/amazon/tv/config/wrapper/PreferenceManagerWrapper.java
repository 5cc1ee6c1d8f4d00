package com.amazon.tv.config.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wrapper for {@link android.preference.PreferenceManager}.
 */
public class PreferenceManagerWrapper {
    /**
     * Gets the default {@link SharedPreferences} for this Context's application package.
     * @param context
     * @return the default {@link SharedPreferences}
     */
    public SharedPreferences getSharedPreferences(Context context) {
        // Returns the same default preferences file in which ArcusConfigurationManager stores each
        // feature's next sync time.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
