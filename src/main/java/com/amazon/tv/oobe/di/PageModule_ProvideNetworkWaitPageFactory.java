/*
 * Hands out NetworkWaitPage as a Page, fetched from the injected provider whenever get runs and
 * checked for null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.NetworkWaitPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideNetworkWaitPageFactory implements Factory<Page> {
   public final Provider<NetworkWaitPage> networkWaitPageProvider;

   public PageModule_ProvideNetworkWaitPageFactory(
       Provider<NetworkWaitPage> networkWaitPageProvider) {
      this.networkWaitPageProvider = networkWaitPageProvider;
   }

   /**
    * The provider is queried on every call; a null page ends in a NullPointerException rather than
    * being returned to the caller.
    */
   @Override
   public Page get() {
      NetworkWaitPage networkWaitPage = networkWaitPageProvider.get();
      Preconditions.checkNotNullFromProvides(networkWaitPage);
      return networkWaitPage;
   }
}
