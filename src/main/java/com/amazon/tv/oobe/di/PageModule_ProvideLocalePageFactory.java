/*
 * Supplies LocalePage as a Page by delegating to an injected provider and checking the result is
 * not null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.LocalePage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideLocalePageFactory implements Factory<Page> {
   public final Provider<LocalePage> localePageProvider;

   public PageModule_ProvideLocalePageFactory(Provider<LocalePage> localePageProvider) {
      this.localePageProvider = localePageProvider;
   }

   /**
    * Asks localePageProvider again on every call; a null page makes the check throw.
    */
   @Override
   public Page get() {
      LocalePage localePage = localePageProvider.get();
      Preconditions.checkNotNullFromProvides(localePage);
      return localePage;
   }
}
