/*
 * Supplies AccountPromotionParentalControlPage instances through Dagger's Factory interface. The
 * constructor stores seven providers without calling them. get() then calls each provider once, in
 * the constructor's parameter order, and passes the values to a new page, so every get() call
 * builds a separate page.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPromotionParentalControlPage_Factory implements Factory {
    public final Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider;
    public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;
    /**
     * The RSE flag arrives as a boxed Boolean. get() unboxes it with booleanValue(), so a null
     * from this provider throws a NullPointerException when get() runs.
     */
    public final Provider<Boolean> isRSEDeviceProvider;
    public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;

    public AccountPromotionParentalControlPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRSEDeviceProvider, Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider, Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider, Provider<NetworkErrorHandler> networkErrorHandlerProvider, Provider<DeviceExperienceHelper> deviceExperienceHelperProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.isRSEDeviceProvider = isRSEDeviceProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.amazonKidsConfigHelperProvider = amazonKidsConfigHelperProvider;
        this.networkErrorHandlerProvider = networkErrorHandlerProvider;
        this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
    }

    @Override
    public Object get() {
        // The argument order must match the page constructor: navigation controller, page helpers,
        // RSE flag, device info helper, kids config helper, network error handler, then device
        // experience helper.
        return new AccountPromotionParentalControlPage(this.navigationControllerProvider.get(), this.pageHelpersProvider.get(), this.isRSEDeviceProvider.get().booleanValue(), this.oobeDeviceInfoHelperProvider.get(), this.amazonKidsConfigHelperProvider.get(), this.networkErrorHandlerProvider.get(), this.deviceExperienceHelperProvider.get());
    }
}
