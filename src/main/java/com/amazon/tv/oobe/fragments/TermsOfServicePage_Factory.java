/*
 * Builds a new TermsOfServicePage on every get() call from six stored providers, passing each
 * provider's value in the constructor's parameter order. Nothing is resolved when the factory is
 * constructed, and each get() queries every provider again.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermsOfServicePage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  public final Provider<AccountHelper> accountHelperProvider;

  /**
   * The page constructor takes a primitive boolean, so a null from this provider would throw
   * NullPointerException during unboxing in get().
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public TermsOfServicePage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<Boolean> isRseDeviceProvider) {  
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
  }

  /**
   * Providers are asked in argument order, from the navigation controller to isRseDeviceProvider.
   * The result is typed Object because Factory is implemented without a type argument.
   */
  @Override
  public Object get() {  
    return new TermsOfServicePage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        oobeDeviceInfoHelperProvider.get(),
        deviceInfoProvider.get(),
        accountHelperProvider.get(),
        isRseDeviceProvider.get());
  }

}
