/*
 * Dagger factory that produces an AutoPairConnectivity by calling the module's provide method on
 * every get, so each request gets a new instance. A null result makes checkNotNullFromProvides
 * throw instead of being returned.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class OobeHelpersModule_ProvideAutoPairConnectivityFactory implements Factory {
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvideAutoPairConnectivityFactory(OobeHelpersModule oobeHelpersModule) {
        this.module = oobeHelpersModule;
    }

    @Override
    public Object get() {
        AutoPairConnectivity result = this.module.provideAutoPairConnectivity();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
