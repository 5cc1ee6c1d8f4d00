/*
 * Builds an AccountPromotionAccountPage through Dagger's Factory interface, using twelve stored
 * Provider fields. The constructor only stores the providers and fetches nothing. Each get() call
 * asks every provider once and passes the results to a new page, so every call yields a separate
 * page object. The fields are declared in a different order from the constructor parameters, but
 * get() passes values in the constructor's order, and that order must match the page's own
 * constructor.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.DeviceContextBuilder;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.MigrationManager;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPromotionAccountPage_Factory implements Factory {
    public final Provider<DeviceContextBuilder> deviceContextBuilderProvider;
    public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;
    public final Provider<ExperimentationController> experimentationControllerProvider;
    /**
     * The RSE flag arrives as a boxed Boolean. get() unboxes it with booleanValue(), so if this
     * provider returns null, a NullPointerException is thrown at that point rather than at
     * construction.
     */
    public final Provider<Boolean> isRseDeviceProvider;
    public final Provider<MigrationManager> migrationManagerProvider;
    public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;
    public final Provider<NetworkHelper> networkHelperProvider;
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<OCSCache> ocsCacheProvider;
    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

    /**
     * Stores each provider without calling it or checking it for null. The parameter order runs
     * from the navigation controller first to the OCS cache last, and get() hands the values to
     * the page in this same order.
     */
    public AccountPromotionAccountPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<ExperimentationController> experimentationControllerProvider, Provider<IPageHelpers> pageHelpersProvider, Provider<MigrationManager> migrationManagerProvider, Provider<Boolean> isRseDeviceProvider, Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider, Provider<DeviceExperienceHelper> deviceExperienceHelperProvider, Provider<SecureSettingsWrapper> secureSettingsWrapperProvider, Provider<NetworkHelper> networkHelperProvider, Provider<DeviceContextBuilder> deviceContextBuilderProvider, Provider<NetworkErrorHandler> networkErrorHandlerProvider, Provider<OCSCache> ocsCacheProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.experimentationControllerProvider = experimentationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.migrationManagerProvider = migrationManagerProvider;
        this.isRseDeviceProvider = isRseDeviceProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
        this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.deviceContextBuilderProvider = deviceContextBuilderProvider;
        this.networkErrorHandlerProvider = networkErrorHandlerProvider;
        this.ocsCacheProvider = ocsCacheProvider;
    }

    @Override
    public Object get() {
        // Providers are called left to right in argument order. Whether two pages built here share
        // an instance of a dependency depends on how that provider is bound, not on this factory.
        return new AccountPromotionAccountPage(this.navigationControllerProvider.get(), this.experimentationControllerProvider.get(), this.pageHelpersProvider.get(), this.migrationManagerProvider.get(), this.isRseDeviceProvider.get().booleanValue(), this.oobeDeviceInfoHelperProvider.get(), this.deviceExperienceHelperProvider.get(), this.secureSettingsWrapperProvider.get(), this.networkHelperProvider.get(), this.deviceContextBuilderProvider.get(), this.networkErrorHandlerProvider.get(), this.ocsCacheProvider.get());
    }
}
