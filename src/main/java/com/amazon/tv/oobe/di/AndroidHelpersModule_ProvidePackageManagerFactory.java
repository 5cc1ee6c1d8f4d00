/*
 * Dagger Factory returning the PackageManager of the module's Context, looked up anew on each get.
 * checkNotNullFromProvides throws NullPointerException if the platform returns null, so callers
 * never receive null.
 */
package com.amazon.tv.oobe.di;

import android.content.pm.PackageManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AndroidHelpersModule_ProvidePackageManagerFactory
        implements Factory {
    public final AndroidHelpersModule module;

    public AndroidHelpersModule_ProvidePackageManagerFactory(
            AndroidHelpersModule androidHelpersModule) {
        this.module = androidHelpersModule;
    }

    @Override
    public Object get() {
        PackageManager packageManager = module.mContext.getPackageManager();
        Preconditions.checkNotNullFromProvides(packageManager);
        return packageManager;
    }
}
