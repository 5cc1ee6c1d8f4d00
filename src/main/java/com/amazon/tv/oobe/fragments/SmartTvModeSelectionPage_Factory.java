/*
 * Builds SmartTvModeSelectionPage instances for dependency injection from twelve providers, one
 * for each constructor argument. The constructor only stores the providers, so no dependency is
 * resolved until get() is called. Each get() calls every provider once and passes the results by
 * position. The page therefore receives whatever each binding supplies at that moment, whether a
 * new object or a shared one. The factory keeps no state besides the providers, so it can build
 * any number of pages.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.primitives.RemoteConnectivityHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartTvModeSelectionPage_Factory implements Factory<SmartTvModeSelectionPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  /**
   * This boxed flag is unboxed or passed as-is according to the page constructor's parameter type.
   * Its value comes from the injection graph, not from this class.
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

  public final Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  /**
   * The settings and system-property values come in as wrappers, so the page can be built with
   * substitutes for them.
   */
  public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

  public final Provider<SystemPropertyWrapper> systemPropertyWrapperProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public final Provider<AutoPairConnectivity> autoPairConnectivityProvider;

  public final Provider<RemoteConnectivityHelper> remoteConnectivityHelperProvider;

  public final Provider<PairingEarconHelper> pairingEarconHelperProvider;

  public SmartTvModeSelectionPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRseDeviceProvider,
      Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
      Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<SecureSettingsWrapper> secureSettingsWrapperProvider,
      Provider<SystemPropertyWrapper> systemPropertyWrapperProvider,
      Provider<RSEHelper> rseHelperProvider,
      Provider<AutoPairConnectivity> autoPairConnectivityProvider,
      Provider<RemoteConnectivityHelper> remoteConnectivityHelperProvider,
      Provider<PairingEarconHelper> pairingEarconHelperProvider) {
    // Assignments only. Calling a provider here would resolve its dependency once and share it
    // with every page built by this factory.
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
    this.oobeModeSelectionHelperProvider = oobeModeSelectionHelperProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
    this.systemPropertyWrapperProvider = systemPropertyWrapperProvider;
    this.rseHelperProvider = rseHelperProvider;
    this.autoPairConnectivityProvider = autoPairConnectivityProvider;
    this.remoteConnectivityHelperProvider = remoteConnectivityHelperProvider;
    this.pairingEarconHelperProvider = pairingEarconHelperProvider;
  }

  @Override
  public SmartTvModeSelectionPage get() {
    // Arguments go in constructor parameter order: navigation, helpers, RSE flag, the two OOBE
    // helpers, device info, the two wrappers, RSE helper, auto-pair connectivity, remote
    // connectivity and earcon helper. A new provider must be added to both the fields and this
    // call.
    return new SmartTvModeSelectionPage(navigationControllerProvider.get(), pageHelpersProvider.get(), isRseDeviceProvider.get(), oobeDeviceInfoHelperProvider.get(), oobeModeSelectionHelperProvider.get(), deviceInfoProvider.get(), secureSettingsWrapperProvider.get(), systemPropertyWrapperProvider.get(), rseHelperProvider.get(), autoPairConnectivityProvider.get(), remoteConnectivityHelperProvider.get(), pairingEarconHelperProvider.get());
  }
}
