/*
 * Supplies the Context held by a ContextModule through Dagger. get() returns the module's stored
 * mContext, so every call yields the same object.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ContextModule_ProvidesContextFactory implements Factory<Context> {
    public final ContextModule module;

    public ContextModule_ProvidesContextFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        Context context = module.providesContext();
        // If the module holds a null Context, for example a null base Context from an Application,
        // this throws NullPointerException.
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    public static Factory<Context> create(ContextModule module) {
        return new ContextModule_ProvidesContextFactory(module);
    }
}
