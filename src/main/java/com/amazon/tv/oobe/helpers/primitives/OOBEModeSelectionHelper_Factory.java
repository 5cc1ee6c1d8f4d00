/*
 * Builds an OOBEModeSelectionHelper from a stored SharedPreferences provider, constructing a new
 * helper on every get() call.
 */
package com.amazon.tv.oobe.helpers.primitives;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OOBEModeSelectionHelper_Factory implements Factory {

    public final Provider<SharedPreferences> mSharedPreferencesProvider;

    public OOBEModeSelectionHelper_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.mSharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Returns Object because Factory is implemented without a type argument.
     */
    @Override
    public Object get() {
        return new OOBEModeSelectionHelper(mSharedPreferencesProvider.get());
    }
}
