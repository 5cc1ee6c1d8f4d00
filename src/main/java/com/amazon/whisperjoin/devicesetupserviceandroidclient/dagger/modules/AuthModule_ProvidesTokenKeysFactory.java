/*
 * Supplies the token keys String through Dagger. On every get() call it passes the provided
 * Context to AuthModule.providesTokenKeys and fails at once on null.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthModule_ProvidesTokenKeysFactory implements Factory<String> {
    public final AuthModule module;

    public final Provider<Context> contextProvider;

    public AuthModule_ProvidesTokenKeysFactory(AuthModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        String tokenKeys = module.providesTokenKeys(contextProvider.get());
        // A null String throws NullPointerException here, so consumers never receive a null token
        // keys value.
        Preconditions.checkNotNull(tokenKeys, "Cannot return null from a non-@Nullable @Provides method");
        return tokenKeys;
    }

    public static Factory<String> create(AuthModule module, Provider<Context> contextProvider) {
        return new AuthModule_ProvidesTokenKeysFactory(module, contextProvider);
    }
}
