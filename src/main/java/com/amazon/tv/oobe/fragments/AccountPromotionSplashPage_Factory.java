/*
 * Dagger factory that builds a new AccountPromotionSplashPage on each get() call. It draws the
 * navigation controller, page helpers and account helper from their providers at that moment.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPromotionSplashPage_Factory implements Factory<AccountPromotionSplashPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<AccountHelper> accountHelperProvider;

  public AccountPromotionSplashPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<AccountHelper> accountHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.accountHelperProvider = accountHelperProvider;
  }

  @Override
  public AccountPromotionSplashPage get() {
    // The providers are asked on every call, so whether dependencies are shared is decided by
    // them.
    return new AccountPromotionSplashPage(navigationControllerProvider.get(), pageHelpersProvider.get(), accountHelperProvider.get());
  }
}
