/*
 * Dagger Factory that calls provideBundle on each get, so every caller receives its own new Bundle
 * rather than a shared one. The null check guards only the return contract.
 */
package com.amazon.tv.oobe.di;

import android.os.Bundle;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AndroidHelpersModule_ProvideBundleFactory implements Factory {
    public final AndroidHelpersModule module;

    public AndroidHelpersModule_ProvideBundleFactory(AndroidHelpersModule androidHelpersModule) {
        this.module = androidHelpersModule;
    }

    @Override
    public Object get() {
        Bundle bundle = module.provideBundle();
        Preconditions.checkNotNullFromProvides(bundle);
        return bundle;
    }
}
