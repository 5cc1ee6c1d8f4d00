/*
 * Builds a NetworkWarningPage on request for Dagger by passing three injected providers' current
 * values to the page constructor. Each provider is held in a field and read only when get is
 * called.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkWarningPage_Factory implements Factory<NetworkWarningPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<ConnectionConfirmationDialog.ConnectionConfirmationFactory> connectionConfirmationDialogFactoryProvider;

  public NetworkWarningPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<ConnectionConfirmationDialog.ConnectionConfirmationFactory> connectionConfirmationDialogFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.connectionConfirmationDialogFactoryProvider = connectionConfirmationDialogFactoryProvider;
  }

  @Override
  public NetworkWarningPage get() {
    // Every get call creates a new page and asks each provider again at that moment, so whether
    // pages share a navigation controller, helpers or dialog factory depends on the providers.
    return new NetworkWarningPage(navigationControllerProvider.get(), pageHelpersProvider.get(), connectionConfirmationDialogFactoryProvider.get());
  }
}
