/*
 * Dependency-injection factory for DeviceContextBuilder. It holds one Provider for each
 * constructor argument and, on every get(), pulls one value from each provider and builds a new
 * DeviceContextBuilder. This class does no caching, so whether callers share an instance depends
 * on how the component wraps this factory.
 */
package com.amazon.tv.oobe;

import android.content.Context;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() is declared to return DeviceContextBuilder only by the
 * covariant override below.
 */
public final class DeviceContextBuilder_Factory implements Factory
{
    public final Provider<OOBEDeviceInfoHelper> mOOBEDeviceInfoHelperProvider;
    public final Provider<DeviceInfo> mDeviceInfoProvider;
    public final Provider<Context> mContextProvider;
    public final Provider<SystemCapabilityWrapper> mSystemCapabilityWrapperProvider;

    public DeviceContextBuilder_Factory(
            Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
            Provider<DeviceInfo> deviceInfoProvider,
            Provider<Context> contextProvider,
            Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider)
    {
        this.mOOBEDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.mDeviceInfoProvider = deviceInfoProvider;
        this.mContextProvider = contextProvider;
        this.mSystemCapabilityWrapperProvider = systemCapabilityWrapperProvider;
    }

    @Override
    public DeviceContextBuilder get()
    {
        // The providers are passed in the constructor's parameter order: helper, device info,
        // context, capability wrapper. Each get() calls every provider once.
        return new DeviceContextBuilder(
                mOOBEDeviceInfoHelperProvider.get(),
                mDeviceInfoProvider.get(),
                mContextProvider.get(),
                mSystemCapabilityWrapperProvider.get());
    }
}
