/*
 * Builds a ForcedOtaPage for the Dagger graph. The constructor stores the navigation-controller,
 * page-helpers and device-info-helper providers. Every get() resolves all three and returns a
 * newly constructed page, so each request yields its own page instance, with its own OTA receiver
 * once its lifecycle runs.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory Class consumed by the Dependency Injection library
 * to instantiate an ForcedOtaPage
 */
public final class ForcedOtaPage_Factory implements Factory<ForcedOtaPage> {
    public final Provider<IPageHelpers> pageHelpersProvider;

    public final Provider<INavigationController>
            navigationControllerProvider;

    /**
     * Supplies the helper the page checks on each resume to decide whether to attach the remote
     * input descriptor to the updater intent.
     */
    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

    /**
     * Constructor.
     *
     * @param navigationControllerProvider An INavigationController.
     * @param pageHelpersProvider          An IPageHelpers.
     * @param oobeDeviceInfoHelperProvider An OOBEDeviceInfoHelper.
     */
    public ForcedOtaPage_Factory(Provider<INavigationController>
                                         navigationControllerProvider,
                                 Provider<IPageHelpers> pageHelpersProvider,
                                 Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
    }

    @Override
    public ForcedOtaPage get() {
        final INavigationController navigationController = navigationControllerProvider.get();
        final IPageHelpers pageHelpers = pageHelpersProvider.get();
        final OOBEDeviceInfoHelper oobeDeviceInfoHelper = oobeDeviceInfoHelperProvider.get();
        // Argument order follows the ForcedOtaPage constructor: navigation controller, page
        // helpers, then device info helper.
        return new ForcedOtaPage(
                navigationController, pageHelpers, oobeDeviceInfoHelper);
    }
}
