/*
 * Dagger factory that builds a new AccountPage on each call to get(). It holds one Provider for
 * each constructor argument and asks every provider for a fresh value whenever get() runs. Whether
 * those values are shared between pages therefore depends on how each provider is scoped, not on
 * this class. Because it implements the raw Factory type, get() returns Object, and callers must
 * cast the result.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.DeviceContextBuilder;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The raw Factory type would otherwise raise unchecked and rawtypes warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountPage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<ExperimentationController> experimentationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

  public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

  public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

  public final Provider<NetworkHelper> networkHelperProvider;

  public final Provider<DeviceContextBuilder> deviceContextBuilderProvider;

  public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public final Provider<OCSCache> ocsCacheProvider;

  public AccountPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<ExperimentationController> experimentationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
      Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
      Provider<SecureSettingsWrapper> secureSettingsWrapperProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<DeviceContextBuilder> deviceContextBuilderProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<OCSCache> ocsCacheProvider) {
    // Providers are stored as given and only queried in get(), so nothing is resolved at
    // construction time.
    this.navigationControllerProvider = navigationControllerProvider;
    this.experimentationControllerProvider = experimentationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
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
    // Arguments are positional and must follow AccountPage's constructor parameter order;
    // reordering the providers here would pass values into the wrong parameters.
    return new AccountPage(
        navigationControllerProvider.get(),
        experimentationControllerProvider.get(),
        pageHelpersProvider.get(),
        isRseDeviceProvider.get(),
        oobeDeviceInfoHelperProvider.get(),
        deviceExperienceHelperProvider.get(),
        secureSettingsWrapperProvider.get(),
        networkHelperProvider.get(),
        deviceContextBuilderProvider.get(),
        networkErrorHandlerProvider.get(),
        ocsCacheProvider.get());
  }
}
