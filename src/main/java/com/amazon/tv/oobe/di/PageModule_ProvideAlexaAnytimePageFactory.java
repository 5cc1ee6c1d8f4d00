/*
 * Hands out the Alexa anytime page under the general Page type, fetched from an injected provider
 * whenever get is called.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AlexaAnytimePage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAlexaAnytimePageFactory implements Factory<Page> {
   public final Provider<AlexaAnytimePage> alexaAnytimePageProvider;

   public PageModule_ProvideAlexaAnytimePageFactory(Provider<AlexaAnytimePage> alexaAnytimePageProvider) {
      this.alexaAnytimePageProvider = alexaAnytimePageProvider;
   }

   /**
    * Nothing is cached here: each call asks the provider again, and a null from it makes
    * checkNotNullFromProvides throw a NullPointerException.
    */
   @Override
   public Page get() {
      AlexaAnytimePage alexaAnytimePage = alexaAnytimePageProvider.get();
      Preconditions.checkNotNullFromProvides(alexaAnytimePage);
      return alexaAnytimePage;
   }
}
