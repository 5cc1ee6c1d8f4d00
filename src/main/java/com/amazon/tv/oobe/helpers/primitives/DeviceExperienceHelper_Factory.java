/*
 * Builds a DeviceExperienceHelper from three stored providers: an AccountHelper, a Context and a
 * SystemCapabilityWrapper. Every get() call asks each provider once and constructs a new helper,
 * and the factory itself caches nothing.
 */
package com.amazon.tv.oobe.helpers.primitives;

import android.content.Context;

import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceExperienceHelper_Factory implements Factory {

    public final Provider<AccountHelper> mAccountHelperProvider;
    public final Provider<Context> mContextProvider;
    public final Provider<SystemCapabilityWrapper> mSystemCapabilityWrapperProvider;

    public DeviceExperienceHelper_Factory(Provider<AccountHelper> accountHelperProvider, Provider<Context> contextProvider, Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider) {
        this.mAccountHelperProvider = accountHelperProvider;
        this.mContextProvider = contextProvider;
        this.mSystemCapabilityWrapperProvider = systemCapabilityWrapperProvider;
    }

    @Override
    public Object get() {
        // Provider values are passed in the constructor's parameter order (account helper,
        // context, capability wrapper), and the result comes back as Object because Factory is
        // used without a type argument.
        return new DeviceExperienceHelper(mAccountHelperProvider.get(), mContextProvider.get(), mSystemCapabilityWrapperProvider.get());
    }
}
