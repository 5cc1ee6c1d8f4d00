/*
 * Dagger factory that returns a new ResourceHelper on every get() call, taking the Context from
 * its provider at that moment.
 */
package com.amazon.tv.ftvmoduleflowcontroller.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceHelper_Factory implements Factory<ResourceHelper> {
    public final Provider<Context> mContextProvider;

    public ResourceHelper_Factory(Provider<Context> mContext) {
        mContextProvider = mContext;
    }

    @Override
    public ResourceHelper get() {
        return new ResourceHelper(mContextProvider.get());
    }
}
