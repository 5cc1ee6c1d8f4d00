/*
 * Dagger Factory whose get returns the Context stored in the given AndroidHelpersModule.
 * checkNotNullFromProvides throws NullPointerException when that module was built with a null
 * Context.
 */
package com.amazon.tv.oobe.di;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AndroidHelpersModule_ProvideApplicationContextFactory
        implements Factory {
    public final AndroidHelpersModule module;

    public AndroidHelpersModule_ProvideApplicationContextFactory(
            AndroidHelpersModule androidHelpersModule) {
        this.module = androidHelpersModule;
    }

    @Override
    public Object get() {
        Context context = module.mContext;
        Preconditions.checkNotNullFromProvides(context);
        return context;
    }
}
