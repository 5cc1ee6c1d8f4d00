/*
 * Dagger factory that builds a WebviewPreWarmerPage from a navigation controller provider and a
 * page helpers provider.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebviewPreWarmerPage_Factory
    implements Factory<WebviewPreWarmerPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public WebviewPreWarmerPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public WebviewPreWarmerPage get() {
    return new WebviewPreWarmerPage(
        navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
