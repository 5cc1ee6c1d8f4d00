/*
 * Dagger factory that builds a new AmbientWelcomePage from its navigation-controller and
 * page-helpers providers on each get() call.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmbientWelcomePage_Factory implements Factory {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;

    /**
     * Only stores the providers; they are read when get() runs.
     */
    public AmbientWelcomePage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
    }

    @Override
    public Object get() {
        // Each call returns a fresh page; nothing is cached between calls.
        return new AmbientWelcomePage(this.navigationControllerProvider.get(), this.pageHelpersProvider.get());
    }
}
