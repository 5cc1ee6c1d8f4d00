/*
 * Supplies NetworkPage typed as Page by delegating to an injected provider and null-checking each
 * page it gets.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.NetworkPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideNetworkPageFactory implements Factory<Page> {
   public final Provider<NetworkPage> networkPageProvider;

   public PageModule_ProvideNetworkPageFactory(Provider<NetworkPage> networkPageProvider) {
      this.networkPageProvider = networkPageProvider;
   }

   /**
    * checkNotNullFromProvides throws a NullPointerException if networkPageProvider returned null.
    */
   @Override
   public Page get() {
      NetworkPage networkPage = networkPageProvider.get();
      Preconditions.checkNotNullFromProvides(networkPage);
      return networkPage;
   }
}
