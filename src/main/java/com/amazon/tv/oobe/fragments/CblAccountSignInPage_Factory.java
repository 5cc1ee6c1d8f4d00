/*
 * Dagger factory that builds a CblAccountSignInPage from six providers, one per constructor
 * argument.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CblAccountSignInPage_Factory implements Factory<CblAccountSignInPage> {
  /**
   * The providers are only stored here and read in get(), so creating the factory builds nothing.
   */
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<AccountPage> accountPageProvider;

  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public final Provider<OCSCache> ocsCacheProvider;

  public CblAccountSignInPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<AccountPage> accountPageProvider,
      Provider<Boolean> isRseDeviceProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<OCSCache> ocsCacheProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.accountPageProvider = accountPageProvider;
    this.isRseDeviceProvider = isRseDeviceProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.ocsCacheProvider = ocsCacheProvider;
  }

  /**
   * Each call builds a new page and reads every provider at that moment. The Boolean provider's
   * value is unboxed into the isRseDevice argument.
   */
  @Override
  public CblAccountSignInPage get() {
    return new CblAccountSignInPage(navigationControllerProvider.get(), pageHelpersProvider.get(), accountPageProvider.get(), isRseDeviceProvider.get(), networkErrorHandlerProvider.get(), ocsCacheProvider.get());
  }
}
