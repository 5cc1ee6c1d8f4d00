/*
 * Dagger Factory that builds a new DemoDisplayPage on each get() call, taking every dependency
 * from its Provider at that moment. The constructor only stores the four Providers in fields, and
 * get() is the only place that reads them.
 */
package com.amazon.tv.oobe.fragments.demo;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DemoDisplayPage_Factory implements Factory<DemoDisplayPage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;
    public final Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider;

    /**
     * Parameter order here puts system capability before secure settings, unlike the field
     * declarations; callers must pass providers in this parameter order.
     */
    public DemoDisplayPage_Factory(Provider<INavigationController> navigationControllerProvider,
            Provider<IPageHelpers> pageHelpersProvider,
            Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider,
            Provider<SecureSettingsWrapper> secureSettingsWrapperProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.systemCapabilityWrapperProvider = systemCapabilityWrapperProvider;
        this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
    }

    public DemoDisplayPage get() {
        // Arguments follow the page constructor's order: navigation, page helpers, system
        // capability, secure settings. The two wrapper types differ, so swapping them would not
        // compile.
        return new DemoDisplayPage(DemoDisplayPage_Factory.this.navigationControllerProvider.get(),
                DemoDisplayPage_Factory.this.pageHelpersProvider.get(),
                DemoDisplayPage_Factory.this.systemCapabilityWrapperProvider.get(),
                DemoDisplayPage_Factory.this.secureSettingsWrapperProvider.get());
    }
}
