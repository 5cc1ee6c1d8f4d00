/*
 * Builds a ChannelScanPromptPage for dagger. Each get() call takes fresh values from the
 * navigation-controller and page-helper providers and returns a new page.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelScanPromptPage_Factory implements Factory<ChannelScanPromptPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public ChannelScanPromptPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public ChannelScanPromptPage get() {
    return new ChannelScanPromptPage(
        navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
