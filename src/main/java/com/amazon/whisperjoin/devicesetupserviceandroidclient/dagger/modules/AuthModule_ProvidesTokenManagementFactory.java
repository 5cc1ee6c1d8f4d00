/*
 * Supplies TokenManagement through Dagger. get() resolves a Context from its provider, builds the
 * result with AuthModule.providesTokenManagement, and throws rather than return null.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.content.Context;

import com.amazon.identity.auth.device.api.TokenManagement;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthModule_ProvidesTokenManagementFactory implements Factory<TokenManagement> {
    public final AuthModule module;

    public final Provider<Context> contextProvider;

    public AuthModule_ProvidesTokenManagementFactory(AuthModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public TokenManagement get() {
        // Nothing is stored, so two get() calls make two module calls, and any sharing of
        // instances depends on the module.
        TokenManagement tokenManagement = module.providesTokenManagement(contextProvider.get());
        // A null from the module fails here with NullPointerException.
        Preconditions.checkNotNull(tokenManagement, "Cannot return null from a non-@Nullable @Provides method");
        return tokenManagement;
    }

    public static Factory<TokenManagement> create(AuthModule module, Provider<Context> contextProvider) {
        return new AuthModule_ProvidesTokenManagementFactory(module, contextProvider);
    }
}
