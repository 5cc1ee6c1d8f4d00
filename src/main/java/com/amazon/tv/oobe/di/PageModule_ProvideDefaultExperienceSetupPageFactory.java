/*
 * Supplies DefaultExperienceSetupPage as a Page: get pulls the page from the stored provider,
 * verifies it is not null, then returns it.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.DefaultExperienceSetupPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideDefaultExperienceSetupPageFactory implements Factory<Page> {
   /**
    * The only dependency of this factory; final, so it cannot be swapped after construction.
    */
   public final Provider<DefaultExperienceSetupPage> defaultExperienceSetupPageProvider;

   public PageModule_ProvideDefaultExperienceSetupPageFactory(
       Provider<DefaultExperienceSetupPage> defaultExperienceSetupPageProvider) {
      this.defaultExperienceSetupPageProvider = defaultExperienceSetupPageProvider;
   }

   /**
    * A null from the provider surfaces as a NullPointerException here.
    */
   @Override
   public Page get() {
      DefaultExperienceSetupPage defaultExperienceSetupPage = defaultExperienceSetupPageProvider.get();
      Preconditions.checkNotNullFromProvides(defaultExperienceSetupPage);
      return defaultExperienceSetupPage;
   }
}
