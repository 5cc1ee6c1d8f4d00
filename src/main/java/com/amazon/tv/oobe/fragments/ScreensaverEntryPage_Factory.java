/*
 * Builds ScreensaverEntryPage instances for dependency injection, with one Provider for each
 * constructor argument. The constructor only stores the providers, and each get() asks all three
 * for a value and builds a new page from them.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.ScreensaverOobeConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreensaverEntryPage_Factory implements Factory<ScreensaverEntryPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<ScreensaverOobeConfigHelper> screensaverOobeConfigHelperProvider;

  public ScreensaverEntryPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<ScreensaverOobeConfigHelper> screensaverOobeConfigHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.screensaverOobeConfigHelperProvider = screensaverOobeConfigHelperProvider;
  }

  @Override
  public ScreensaverEntryPage get() {
    // Arguments are passed by position and must follow the page constructor's parameter order.
    return new ScreensaverEntryPage(navigationControllerProvider.get(), pageHelpersProvider.get(), screensaverOobeConfigHelperProvider.get());
  }
}
