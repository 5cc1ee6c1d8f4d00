/*
 * Builds NetworkPage instances for Dagger from ten stored providers. The constructor only keeps
 * the providers; get() resolves every one of them, in the order the page constructor declares its
 * parameters, and passes the results to a single NetworkPage constructor call. One flag travels
 * through a boxed Provider<Boolean> and is unwrapped before the call, while every other dependency
 * reaches the page as the object its provider returns.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkPage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  /**
   * Supplies the page's RSE-device flag as a boxed Boolean; it must not yield null, because get()
   * unboxes it.
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<NetworkHelper> networkHelperProvider;

  public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;

  /**
   * Provides a DeviceInfo, distinct from the OOBEDeviceInfoHelper supplied by the field above; the
   * helper is passed fifth and the DeviceInfo sixth.
   */
  public final Provider<DeviceInfo> oobeDeviceInfoProvider;

  public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

  public final Provider<SystemPropertyWrapper> systemPropertyWrapperProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  /**
   * Provides the nested ConnectionConfirmationDialog.ConnectionConfirmationFactory type, which is
   * passed as the last constructor argument.
   */
  public final Provider<ConnectionConfirmationDialog.ConnectionConfirmationFactory> connectionConfirmationDialogFactoryProvider;

  public NetworkPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
      Provider<DeviceInfo> oobeDeviceInfoProvider,
      Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
      Provider<SystemPropertyWrapper> systemPropertyWrapperProvider,
      Provider<RSEHelper> rseHelperProvider,
      Provider<ConnectionConfirmationDialog.ConnectionConfirmationFactory> connectionConfirmationDialogFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
    this.oobeDeviceInfoProvider = oobeDeviceInfoProvider;
    this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
    this.systemPropertyWrapperProvider = systemPropertyWrapperProvider;
    this.rseHelperProvider = rseHelperProvider;
    this.connectionConfirmationDialogFactoryProvider = connectionConfirmationDialogFactoryProvider;
  }

  @Override
  public Object get() {
    // Each provider's get() runs on every call, so repeated calls build separate pages; the flag
    // is unboxed with booleanValue(), which throws NullPointerException if its provider returns
    // null.
    return new NetworkPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        isRseDeviceProvider.get().booleanValue(),
        networkHelperProvider.get(),
        oobeDeviceInfoHelperProvider.get(),
        oobeDeviceInfoProvider.get(),
        deviceExperienceHelperProvider.get(),
        systemPropertyWrapperProvider.get(),
        rseHelperProvider.get(),
        connectionConfirmationDialogFactoryProvider.get());
  }
}
