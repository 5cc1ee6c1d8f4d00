/*
 * Builds an OOBEDeviceInfoHelper from stored providers of a Context, a SystemCapabilityWrapper and
 * a DeviceInfo. Each get() call draws one value from each provider and constructs a new helper, so
 * this class holds no helper instance.
 */
package com.amazon.tv.oobe.helpers.primitives;

import android.content.Context;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OOBEDeviceInfoHelper_Factory implements Factory {

    public final Provider<Context> mContextProvider;
    public final Provider<SystemCapabilityWrapper> mSystemCapabilityWrapperProvider;
    public final Provider<DeviceInfo> mDeviceInfoProvider;

    public OOBEDeviceInfoHelper_Factory(Provider<Context> contextProvider, Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider, Provider<DeviceInfo> deviceInfoProvider) {
        this.mContextProvider = contextProvider;
        this.mSystemCapabilityWrapperProvider = systemCapabilityWrapperProvider;
        this.mDeviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public Object get() {
        // Order must match the constructor: context, then capability wrapper, then device info.
        // The raw Factory return type leaves callers to cast to OOBEDeviceInfoHelper.
        return new OOBEDeviceInfoHelper(mContextProvider.get(), mSystemCapabilityWrapperProvider.get(), mDeviceInfoProvider.get());
    }
}
