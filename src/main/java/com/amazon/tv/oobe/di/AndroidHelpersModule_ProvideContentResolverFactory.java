/*
 * Dagger Factory that asks the module's stored Context for its ContentResolver on every get call.
 * A null Context fails with NullPointerException at getContentResolver, before the null check is
 * reached.
 */
package com.amazon.tv.oobe.di;

import android.content.ContentResolver;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AndroidHelpersModule_ProvideContentResolverFactory implements Factory {
    public final AndroidHelpersModule module;

    public AndroidHelpersModule_ProvideContentResolverFactory(AndroidHelpersModule androidHelpersModule) {
        this.module = androidHelpersModule;
    }

    @Override
    public Object get() {
        ContentResolver contentResolver = module.mContext.getContentResolver();
        Preconditions.checkNotNullFromProvides(contentResolver);
        return contentResolver;
    }
}
