/*
 * Dagger factory that builds a new URLProvider from the MAPHelper its provider returns on each get
 * call.
 */
package com.amazon.tv.ocs.client.helper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class URLProvider_Factory implements Factory<URLProvider> {

    public final Provider<MAPHelper> mMAPHelperProvider;

    public URLProvider_Factory(Provider<MAPHelper> mapHelperProvider) {
        this.mMAPHelperProvider = mapHelperProvider;
    }

    @Override
    public URLProvider get() {
        return new URLProvider(mMAPHelperProvider.get());
    }
}
