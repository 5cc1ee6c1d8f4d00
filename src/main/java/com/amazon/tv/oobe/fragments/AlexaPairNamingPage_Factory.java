/*
 * Dagger factory that builds a new AlexaPairNamingPage on every get() call, reading each of its
 * four providers once per build.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlexaPairNamingPage_Factory implements Factory {
    public final Provider<Boolean> isRseDeviceProvider;
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<RSEHelper> rseHelperProvider;

    /**
     * Only stores the providers; nothing is resolved until get() runs.
     */
    public AlexaPairNamingPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRseDeviceProvider, Provider<RSEHelper> rseHelperProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.isRseDeviceProvider = isRseDeviceProvider;
        this.rseHelperProvider = rseHelperProvider;
    }

    @Override
    public Object get() {
        // Providers are read in constructor parameter order, and the Boolean is unboxed to match
        // the page's primitive parameter.
        return new AlexaPairNamingPage(this.navigationControllerProvider.get(), this.pageHelpersProvider.get(), ((Boolean) this.isRseDeviceProvider.get()).booleanValue(), this.rseHelperProvider.get());
    }
}
