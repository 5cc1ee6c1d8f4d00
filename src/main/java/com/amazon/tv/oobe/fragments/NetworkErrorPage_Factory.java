/*
 * Builds NetworkErrorPage instances for Dagger from three stored providers; nothing is resolved
 * when the factory is constructed, only when get() runs, and each get() call invokes the page
 * constructor once.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkErrorPage_Factory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<RSEHelper> rseHelperProvider;

  public NetworkErrorPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<RSEHelper> rseHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.rseHelperProvider = rseHelperProvider;
  }

  @Override
  public Object get() {
    // Arguments are positional, so the provider order here must match the NetworkErrorPage
    // constructor: navigation controller, page helpers, then RSEHelper.
    return new NetworkErrorPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        rseHelperProvider.get());
  }
}
