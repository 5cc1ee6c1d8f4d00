/*
 * Builds LocalePage instances for Dagger-style injection by holding one Provider per constructor
 * dependency and resolving them only when an instance is requested. The constructor stores the
 * eight providers, and get() pulls one value from each and passes them straight to the LocalePage
 * constructor. No state is shared between calls beyond the stored providers.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() is typed as Object and callers must cast the result to
 * LocalePage.
 */
public final class LocalePage_Factory implements Factory {
    public final Provider<INavigationController> navigationControllerProvider;

    public final Provider<IPageHelpers> pageHelpersProvider;

    /**
     * Supplies the boolean flag passed as LocalePage's third constructor argument, alongside the
     * RSE helper from rseHelperProvider.
     */
    public final Provider<Boolean> isRseDeviceProvider;

    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

    public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

    public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

    public final Provider<RSEHelper> rseHelperProvider;

    public final Provider<PairingEarconHelper> pairingEarconHelperProvider;

    /**
     * Only stores the providers and calls none of them, so no dependency is created until get()
     * runs.
     */
    public LocalePage_Factory(Provider<INavigationController> navigationControllerProvider,
                              Provider<IPageHelpers> pageHelpersProvider,
                              Provider<Boolean> isRseDeviceProvider,
                              Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
                              Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
                              Provider<SecureSettingsWrapper> secureSettingsWrapperProvider,
                              Provider<RSEHelper> rseHelperProvider,
                              Provider<PairingEarconHelper> pairingEarconHelperProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.isRseDeviceProvider = isRseDeviceProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
        this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
        this.rseHelperProvider = rseHelperProvider;
        this.pairingEarconHelperProvider = pairingEarconHelperProvider;
    }

    @Override
    public Object get() {
        // Each call creates a new LocalePage and queries every provider again; whether repeated
        // calls share helper instances depends on how each provider is scoped.
        return new LocalePage(
                navigationControllerProvider.get(),
                pageHelpersProvider.get(),
                isRseDeviceProvider.get(),
                oobeDeviceInfoHelperProvider.get(),
                deviceExperienceHelperProvider.get(),
                secureSettingsWrapperProvider.get(),
                rseHelperProvider.get(),
                pairingEarconHelperProvider.get()
        );
    }
}
