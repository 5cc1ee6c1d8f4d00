/*
 * Dagger factory that creates an OCSCache over the SharedPreferences supplied by its provider.
 */
package com.amazon.tv.ocs.client.helper;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OCSCache_Factory implements Factory<OCSCache> {
    public final Provider<SharedPreferences> preferencesProvider;

    public OCSCache_Factory(final Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public OCSCache get() {
        // A new OCSCache is built on every get call.
        return new OCSCache(preferencesProvider.get());
    }
}
