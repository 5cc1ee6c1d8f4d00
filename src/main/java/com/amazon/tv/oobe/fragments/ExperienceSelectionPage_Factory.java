/*
 * Builds an ExperienceSelectionPage for the Dagger graph. The constructor only stores the five
 * providers. Each get() call asks every provider for a value and passes them to a new page, so
 * this factory never reuses a page instance between calls. Whether the helpers themselves are
 * shared depends on how their providers are bound.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory Class consumed by the Dependency Injection library to instantiate an
 * ExperienceSelectionPage.
 */
public final class ExperienceSelectionPage_Factory implements Factory<ExperienceSelectionPage> {
    /**
     * Providers are held here rather than resolved values, so each dependency is looked up only
     * when a page is actually requested.
     */
    public final Provider<AccountHelper> accountHelperProvider;

    public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

    public final Provider<INavigationController> navigationControllerProvider;

    public final Provider<IPageHelpers> pageHelpersProvider;

    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

    /**
     * Constructor.
     * @param navigationControllerProvider A NavigationController.
     * @param pageHelpersProvider An IPageHelpers.
     * @param accountHelperProvider An AccountHelper.
     * @param oobeDeviceInfoHelperProvider An OOBEDeviceInfoHelper
     * @param deviceExperienceHelperProvider A DeviceExperienceHelper.
     */
    public ExperienceSelectionPage_Factory(Provider<INavigationController> navigationControllerProvider,
                                           Provider<IPageHelpers> pageHelpersProvider,
                                           Provider<AccountHelper> accountHelperProvider,
                                           Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
                                           Provider<DeviceExperienceHelper> deviceExperienceHelperProvider) {
        // Only stores the providers; nothing is resolved until get(), so building the factory
        // cannot fail on a missing dependency.
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.accountHelperProvider = accountHelperProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
    }

    @Override
    public ExperienceSelectionPage get() {
        // Providers are resolved one by one before construction, so a provider that throws stops
        // get() before any page exists.
        final INavigationController navigationController = navigationControllerProvider.get();
        final IPageHelpers pageHelpers = pageHelpersProvider.get();
        final AccountHelper accountHelper = accountHelperProvider.get();
        final OOBEDeviceInfoHelper oobeDeviceInfoHelper = oobeDeviceInfoHelperProvider.get();
        final DeviceExperienceHelper deviceExperienceHelper = deviceExperienceHelperProvider.get();
        // Argument order must follow the ExperienceSelectionPage constructor: navigation
        // controller, page helpers, account helper, device info helper, then experience helper.
        return new ExperienceSelectionPage(navigationController, pageHelpers,
                accountHelper, oobeDeviceInfoHelper, deviceExperienceHelper);
    }
}
