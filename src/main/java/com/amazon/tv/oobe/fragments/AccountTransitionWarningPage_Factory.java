/*
 * Dagger factory that returns a new AccountTransitionWarningPage on each get() call, built from
 * the navigation controller and page helpers its providers give at that moment.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountTransitionWarningPage_Factory implements Factory<AccountTransitionWarningPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public AccountTransitionWarningPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public AccountTransitionWarningPage get() {
    // The providers are read on every call, not cached here.
    return new AccountTransitionWarningPage(navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
