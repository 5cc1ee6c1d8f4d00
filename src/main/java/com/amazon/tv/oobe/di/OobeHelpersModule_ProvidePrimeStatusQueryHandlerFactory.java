/*
 * Dagger factory for PrimeStatusQueryHandler. Each get pulls a ContentResolver from its provider
 * and passes it to the module, which returns PrimeStatusQueryHandler.getInstance for that
 * resolver. Whether repeated gets share one handler is decided by getInstance, not here, and a
 * null result throws.
 */
package com.amazon.tv.oobe.di;

import android.content.ContentResolver;

import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeHelpersModule_ProvidePrimeStatusQueryHandlerFactory implements Factory {
    public final Provider<ContentResolver> contentResolverProvider;
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvidePrimeStatusQueryHandlerFactory(OobeHelpersModule oobeHelpersModule, Provider<ContentResolver> contentResolverProvider) {
        this.module = oobeHelpersModule;
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
    public Object get() {
        PrimeStatusQueryHandler result = this.module.providePrimeStatusQueryHandler(this.contentResolverProvider.get());
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
