/*
 * Builds a FarFieldInfoPage for the Dagger graph from three stored providers. Each get() resolves
 * the navigation controller, the page helpers and the device info, then constructs a new page, so
 * no page instance is reused between calls.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory Class consumed by the Dependency Injection library
 * to instantiate an FarFieldInfoPage
 */
public final class FarFieldInfoPage_Factory implements Factory<FarFieldInfoPage> {
    /**
     * Kept as a provider, so DeviceInfo is resolved on each get() rather than when the factory is
     * built.
     */
    public final Provider<DeviceInfo> deviceInfoProvider;

    public final Provider<INavigationController> navigationControllerProvider;

    public final Provider<IPageHelpers> pageHelpersProvider;

    /**
     * Constructor.
     *
     * @param navigationControllerProvider An INavigationController.
     * @param pageHelpersProvider An IPageHelpers.
     * @param deviceInfoProvider A DeviceInfo.
     */
    public FarFieldInfoPage_Factory(Provider<INavigationController> navigationControllerProvider,
                                    Provider<IPageHelpers> pageHelpersProvider,
                                    Provider<DeviceInfo> deviceInfoProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public FarFieldInfoPage get() {
        final INavigationController navigationController = navigationControllerProvider.get();
        final IPageHelpers pageHelpers = pageHelpersProvider.get();
        final DeviceInfo deviceInfo = deviceInfoProvider.get();
        // Argument order follows the FarFieldInfoPage constructor: navigation controller, page
        // helpers, then device info.
        return new FarFieldInfoPage(
                navigationController, pageHelpers, deviceInfo);
    }
}
