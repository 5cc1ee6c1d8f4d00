/*
 * Builds TeardownPage objects for Dagger injection. The constructor stores eight providers, and
 * each call to get asks every provider for one value and passes the values, in a fixed order, to a
 * new TeardownPage. The providers are the only state, so the factory must be constructed before
 * get is called.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get returns the page as Object and callers must cast it.
 */
public final class TeardownPage_Factory implements Factory {
  /**
   * Each provider field is set once in the constructor and supplies one TeardownPage constructor
   * argument.
   */
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

  public final Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider;

  public final Provider<AccountHelper> accountHelperProvider;

  public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

  public final Provider<GlobalSettingWrapper> globalSettingWrapperProvider;

  public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

  public TeardownPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
      Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
      Provider<GlobalSettingWrapper> globalSettingWrapperProvider,
      Provider<SecureSettingsWrapper> secureSettingsWrapperProvider) {
    // Only stores the providers without calling them, so no dependency is created until get runs;
    // a null provider is accepted here and fails only when get dereferences it.
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
    this.oobeModeSelectionHelperProvider = oobeModeSelectionHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
    this.globalSettingWrapperProvider = globalSettingWrapperProvider;
    this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
  }

  @Override
  public Object get() {
    // Calls the providers left to right, once each, and returns a new TeardownPage on every call;
    // if any provider throws, the page is never built.
    return new TeardownPage(navigationControllerProvider.get(), pageHelpersProvider.get(), oobeDeviceInfoHelperProvider.get(), oobeModeSelectionHelperProvider.get(), accountHelperProvider.get(), deviceExperienceHelperProvider.get(), globalSettingWrapperProvider.get(), secureSettingsWrapperProvider.get());
  }
}
