/*
 * Stores the given Context for the factories to read and creates a new empty Bundle on each
 * provideBundle call.
 */
package com.amazon.tv.oobe.di;

import android.content.Context;
import android.os.Bundle;

public class AndroidHelpersModule {

    public final Context mContext;

    public AndroidHelpersModule(final Context context) {
        mContext = context;
    }

    public Bundle provideBundle() {
        return new Bundle();
    }
}
