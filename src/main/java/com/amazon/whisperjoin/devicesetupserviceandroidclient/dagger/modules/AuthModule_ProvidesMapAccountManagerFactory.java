/*
 * Supplies a MAPAccountManager through Dagger. Each get() asks the context provider for a Context,
 * passes it to AuthModule.providesMapAccountManager and rejects a null result, so nothing is
 * cached in this factory.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthModule_ProvidesMapAccountManagerFactory implements Factory<MAPAccountManager> {
    public final AuthModule module;

    public final Provider<Context> contextProvider;

    public AuthModule_ProvidesMapAccountManagerFactory(AuthModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public MAPAccountManager get() {
        // The Context is fetched on every call rather than at construction, so each call sees the
        // provider's current answer.
        MAPAccountManager accountManager = module.providesMapAccountManager(contextProvider.get());
        // A null from the module throws NullPointerException with this message instead of reaching
        // the injected field.
        Preconditions.checkNotNull(accountManager, "Cannot return null from a non-@Nullable @Provides method");
        return accountManager;
    }

    public static Factory<MAPAccountManager> create(AuthModule module, Provider<Context> contextProvider) {
        return new AuthModule_ProvidesMapAccountManagerFactory(module, contextProvider);
    }
}
