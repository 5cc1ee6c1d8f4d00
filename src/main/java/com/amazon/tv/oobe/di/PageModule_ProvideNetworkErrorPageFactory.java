/*
 * Provides NetworkErrorPage as a Page, fetching it from the injected provider per call and
 * rejecting null before returning.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.NetworkErrorPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideNetworkErrorPageFactory implements Factory<Page> {
   /**
    * Final and assigned only by the constructor, so every get uses the same provider.
    */
   public final Provider<NetworkErrorPage> networkErrorPageProvider;

   public PageModule_ProvideNetworkErrorPageFactory(
       Provider<NetworkErrorPage> networkErrorPageProvider) {
      this.networkErrorPageProvider = networkErrorPageProvider;
   }

   @Override
   public Page get() {
      NetworkErrorPage networkErrorPage = networkErrorPageProvider.get();
      Preconditions.checkNotNullFromProvides(networkErrorPage);
      return networkErrorPage;
   }
}
