/*
 * Dagger Factory that opens the shared preferences file named "BuellerOOBE" from the module's
 * Context with mode 0, which is Context.MODE_PRIVATE. Android caches preferences per name, so
 * repeated get calls reach the same underlying preferences.
 */
package com.amazon.tv.oobe.di;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AndroidHelpersModule_ProvideSharedPreferenceFactory
        implements Factory {
    public final AndroidHelpersModule module;

    public AndroidHelpersModule_ProvideSharedPreferenceFactory(
            AndroidHelpersModule androidHelpersModule) {
        this.module = androidHelpersModule;
    }

    @Override
    public Object get() {
        SharedPreferences sharedPreferences = module.mContext.getSharedPreferences("BuellerOOBE", 0);
        Preconditions.checkNotNullFromProvides(sharedPreferences);
        return sharedPreferences;
    }
}
