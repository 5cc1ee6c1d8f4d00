/*
 * Supplies FarFieldInfoPage as a Page, taking it from the injected provider each time get runs and
 * checking it is not null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.FarFieldInfoPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideFarFieldInfoPageFactory implements Factory<Page> {
   public final Provider<FarFieldInfoPage> farFieldInfoPageProvider;

   public PageModule_ProvideFarFieldInfoPageFactory(
       Provider<FarFieldInfoPage> farFieldInfoPageProvider) {
      this.farFieldInfoPageProvider = farFieldInfoPageProvider;
   }

   /**
    * The return type is Page, so callers see only that interface of the fetched page.
    */
   @Override
   public Page get() {
      FarFieldInfoPage farFieldInfoPage = farFieldInfoPageProvider.get();
      Preconditions.checkNotNullFromProvides(farFieldInfoPage);
      return farFieldInfoPage;
   }
}
