/*
 * Turns a provider of the ambient welcome page into a factory of Page, checking the fetched page
 * is not null before returning it.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AmbientWelcomePage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAmbientWelcomePageFactory implements Factory<Page> {
   public final Provider<AmbientWelcomePage> ambientWelcomePageProvider;

   public PageModule_ProvideAmbientWelcomePageFactory(
       Provider<AmbientWelcomePage> ambientWelcomePageProvider) {
      this.ambientWelcomePageProvider = ambientWelcomePageProvider;
   }

   /**
    * The widening to Page happens on return; a null from the provider ends here with a
    * NullPointerException instead.
    */
   @Override
   public Page get() {
      AmbientWelcomePage ambientWelcomePage = ambientWelcomePageProvider.get();
      Preconditions.checkNotNullFromProvides(ambientWelcomePage);
      return ambientWelcomePage;
   }
}
