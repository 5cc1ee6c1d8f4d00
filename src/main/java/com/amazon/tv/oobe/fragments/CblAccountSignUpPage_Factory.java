/*
 * Builds a CblAccountSignUpPage for dagger by taking one value from each of its six providers on
 * every get() call and passing them to the constructor. Each get() makes a new page and queries
 * every provider again, so whether dependencies are shared between pages depends on the providers,
 * not on this class.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CblAccountSignUpPage_Factory implements Factory<CblAccountSignUpPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<AccountPage> accountPageProvider;

  /**
   * Boxed Boolean, unboxed when passed to the constructor. A provider that returns null makes
   * get() throw NullPointerException.
   */
  public final Provider<Boolean> isRseDeviceProvider;

  public final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  public final Provider<OCSCache> ocsCacheProvider;

  public CblAccountSignUpPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<AccountPage> accountPageProvider,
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

  @Override
  public CblAccountSignUpPage get() {
    // The argument order must match the constructor's parameter order. The two Provider types that
    // share no type with the others still rely on this order to line up.
    return new CblAccountSignUpPage(
        navigationControllerProvider.get(),
        pageHelpersProvider.get(),
        accountPageProvider.get(),
        isRseDeviceProvider.get(),
        networkErrorHandlerProvider.get(),
        ocsCacheProvider.get());
  }
}
