/*
 * Dagger factory that creates a new AccountPromotionTermsOfServicePage on each get() call, using
 * the current navigation controller and page helpers from its providers.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPromotionTermsOfServicePage_Factory implements Factory<AccountPromotionTermsOfServicePage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public AccountPromotionTermsOfServicePage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  @Override
  public AccountPromotionTermsOfServicePage get() {
    // Both providers are queried on every call.
    return new AccountPromotionTermsOfServicePage(navigationControllerProvider.get(), pageHelpersProvider.get());
  }
}
