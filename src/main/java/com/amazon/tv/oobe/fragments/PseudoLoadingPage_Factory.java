/*
 * Dagger factory that builds a new PseudoLoadingPage on each get() call. It reads the navigation
 * controller and page helpers from the stored providers and passes them in constructor order.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PseudoLoadingPage_Factory implements Factory<PseudoLoadingPage> {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;

    public PseudoLoadingPage_Factory(Provider<INavigationController> navigationController, Provider<IPageHelpers> pageHelpers) {
        this.navigationControllerProvider = navigationController;
        this.pageHelpersProvider = pageHelpers;
    }

    @Override
    public PseudoLoadingPage get() {
        return new PseudoLoadingPage(this.navigationControllerProvider.get(),
                this.pageHelpersProvider.get());
    }
}
