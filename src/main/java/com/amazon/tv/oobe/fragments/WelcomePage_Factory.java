/*
 * Builds a WelcomePage for Dagger injection by taking one value from each of four injected
 * providers and passing them to the page constructor.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomePage_Factory implements Factory<WelcomePage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<AutoPairConnectivity> autoPairConnectivityProvider;
    public final Provider<SystemPropertyWrapper> systemPropertyWrapperProvider;

    /**
     * The system property provider comes before the auto-pair provider here, unlike the field
     * order, and each parameter is stored in its matching field.
     */
    public WelcomePage_Factory(Provider<INavigationController> navigationControllerProvider,
            Provider<IPageHelpers> pageHelpersProvider, Provider<SystemPropertyWrapper> systemPropertyWrapperProvider,
            Provider<AutoPairConnectivity> autoPairConnectivityProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.systemPropertyWrapperProvider = systemPropertyWrapperProvider;
        this.autoPairConnectivityProvider = autoPairConnectivityProvider;
    }

    public WelcomePage get() {
        // Every call creates a new page and calls get() on each provider again, so whether
        // dependencies are shared depends on each provider's scoping; the arguments go in the
        // order navigation, page helpers, system properties, auto-pair.
        WelcomePage instance = new WelcomePage(this.navigationControllerProvider.get(),
                this.pageHelpersProvider.get(),
                this.systemPropertyWrapperProvider.get(),
                this.autoPairConnectivityProvider.get());
        return instance;
    }
}
