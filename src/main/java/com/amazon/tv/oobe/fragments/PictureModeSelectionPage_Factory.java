/*
 * Supplies PictureModeSelectionPage instances for Dagger. It keeps the navigation-controller and
 * page-helpers providers and, on each get() call, builds a new page from their current values.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PictureModeSelectionPage_Factory implements Factory
{
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;

    public PictureModeSelectionPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider)
    {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
    }

    @Override
    public Object get()
    {
        // Each call creates a separate page; nothing is cached between calls.
        return new PictureModeSelectionPage(this.navigationControllerProvider.get(), this.pageHelpersProvider.get());
    }
}
