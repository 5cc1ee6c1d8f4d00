/*
 * Hands out ForcedOtaPage as a Page, delegating to an injected provider on each call and throwing
 * if it yields null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ForcedOtaPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideForcedOTAPageFactory implements Factory<Page> {
   /**
    * Set once in the constructor; get reads it each time it runs.
    */
   public final Provider<ForcedOtaPage> forcedOtaPageProvider;

   public PageModule_ProvideForcedOTAPageFactory(Provider<ForcedOtaPage> forcedOtaPageProvider) {
      this.forcedOtaPageProvider = forcedOtaPageProvider;
   }

   @Override
   public Page get() {
      ForcedOtaPage forcedOtaPage = forcedOtaPageProvider.get();
      Preconditions.checkNotNullFromProvides(forcedOtaPage);
      return forcedOtaPage;
   }
}
