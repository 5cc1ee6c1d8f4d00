/*
 * Dagger factory for the RSE flag. Each get pulls a DeviceInfo from its provider, asks the module
 * whether it is an RSE device, and returns the boolean boxed, with no null check.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.config.DeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeHelpersModule_ProvideIsRSEFactory implements Factory {
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvideIsRSEFactory(OobeHelpersModule oobeHelpersModule, Provider<DeviceInfo> deviceInfoProvider) {
        this.module = oobeHelpersModule;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public Object get() {
        return this.module.provideIsRSE(this.deviceInfoProvider.get());
    }
}
