/*
 * Dagger Factory that creates a new DemoSetupChoicePage on each get(), reading the navigation
 * controller and page helpers from their Providers at call time rather than when the factory is
 * built.
 */
package com.amazon.tv.oobe.fragments.demo;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DemoSetupChoicePage_Factory implements Factory<DemoSetupChoicePage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;

    public DemoSetupChoicePage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
    }

    /**
     * A new page instance is returned on every call; nothing is cached.
     */
    public DemoSetupChoicePage get() {
        return new DemoSetupChoicePage(DemoSetupChoicePage_Factory.this.navigationControllerProvider.get(),
                DemoSetupChoicePage_Factory.this.pageHelpersProvider.get());
    }
}
