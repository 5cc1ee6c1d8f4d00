/*
 * Supplies a named SharedPreferences file from the injected Context; the component feeds it to the
 * fallback config override handler.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FallbackOverrideModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    public final Provider<Context> contextProvider;

    public FallbackOverrideModule_ProvideSharedPreferencesFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Static helper that the component uses in place of the constructor; neither calls the Context
     * provider.
     */
    public static FallbackOverrideModule_ProvideSharedPreferencesFactory create(final Provider<Context> contextProvider) {
        return new FallbackOverrideModule_ProvideSharedPreferencesFactory(contextProvider);
    }

    @Override
    public SharedPreferences get() {
        // Mode 0 is Context.MODE_PRIVATE. Android returns the same SharedPreferences object for a
        // given name within a process, so every caller shares one backing state.
        SharedPreferences sharedPreferences = this.contextProvider.get()
                .getSharedPreferences("com.amazon.tv.oobe.flowconfig", 0);
        Preconditions.checkNotNullFromProvides(sharedPreferences);
        return sharedPreferences;
    }
}
