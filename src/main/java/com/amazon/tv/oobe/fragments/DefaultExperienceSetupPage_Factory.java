/*
 * Dagger factory for DefaultExperienceSetupPage. Each get() call reads one value from each of the
 * four providers and builds a new page with them, so this factory caches no instance.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultExperienceSetupPage_Factory implements Factory<DefaultExperienceSetupPage> {
  /**
   * All four providers are set once in the constructor and read on every get() call.
   */
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<AccountHelper> accountHelperProvider;

  public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public DefaultExperienceSetupPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
  }

  @Override
  public DefaultExperienceSetupPage get() {
    // Arguments are passed in the constructor's order: navigation controller, page helpers,
    // account helper and network error handler.
    return new DefaultExperienceSetupPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        accountHelperProvider.get(),
        networkErrorHandlerProvider.get());
  }
}
