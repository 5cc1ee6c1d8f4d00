/*
 * Dagger Factory that produces a new DemoUsbVideoPage on each get() call. The navigation
 * controller, page helpers and secure settings wrapper are each fetched from their Provider at
 * that time. The constructor only stores the three Providers.
 */
package com.amazon.tv.oobe.fragments.demo;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DemoUsbVideoPage_Factory implements Factory<DemoUsbVideoPage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

    /**
     * Providers must be given in the page constructor's order: navigation, page helpers, secure
     * settings.
     */
    public DemoUsbVideoPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider, Provider<SecureSettingsWrapper> secureSettingsWrapperProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
    }

    public DemoUsbVideoPage get() {
        // No instance is cached, so each call gives a separate page with its own receiver.
        return new DemoUsbVideoPage(DemoUsbVideoPage_Factory.this.navigationControllerProvider.get(),
                DemoUsbVideoPage_Factory.this.pageHelpersProvider.get(),
                DemoUsbVideoPage_Factory.this.secureSettingsWrapperProvider.get());
    }
}
