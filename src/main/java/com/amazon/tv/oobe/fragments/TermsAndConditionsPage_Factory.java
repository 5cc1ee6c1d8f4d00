/*
 * Builds a new TermsAndConditionsPage on every get() call by taking one value from each of ten
 * stored providers and passing them to the page constructor in a fixed argument order. The
 * constructor only stores the providers, so no dependency is resolved until get() runs. Each call
 * asks every provider again, so whether two pages share a helper depends on what that provider
 * returns.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermsAndConditionsPage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<NetworkHelper> networkHelperProvider;

  public final Provider<AccountHelper> accountHelperProvider;

  public final Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  public final Provider<OOBEDeviceInfoHelper> deviceInfoHelperProvider;

  public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

  /**
   * Supplies a boxed Boolean, which is read once per get() call along with the other providers.
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider;

  /**
   * Stores each provider as given. The parameter order matches both the field order and the order
   * in which get() passes the values on to the page.
   */
  public TermsAndConditionsPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<OOBEDeviceInfoHelper> deviceInfoHelperProvider,
      Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider) {  
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.oobeModeSelectionHelperProvider = oobeModeSelectionHelperProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.deviceInfoHelperProvider = deviceInfoHelperProvider;
    this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.oemPrivacyConfigHelperProvider = oemPrivacyConfigHelperProvider;
  }

  /**
   * Calls the providers in argument order, navigation controller first and OEM privacy config
   * helper last, so any provider with side effects runs in that sequence. The result is typed
   * Object because Factory is implemented without a type argument.
   */
  @Override
  public Object get() {  
    return new TermsAndConditionsPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        networkHelperProvider.get(),
        accountHelperProvider.get(),
        oobeModeSelectionHelperProvider.get(),
        deviceInfoProvider.get(),
        deviceInfoHelperProvider.get(),
        deviceExperienceHelperProvider.get(),
        isRseDeviceProvider.get(),
        oemPrivacyConfigHelperProvider.get());
  }

}
