package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AlexaAnytimePage;
import com.google.common.base.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAlexaAnytimePageFactory implements Factory<AlexaAnytimePage> {
   public final Provider<AlexaAnytimePage> alexaAnytimePageProvider;

   /**
    * Only stores the provider; no page is requested until get() runs.
    */
   public PageModule_ProvideAlexaAnytimePageFactory(Provider<AlexaAnytimePage> alexaAnytimePageProvider) {
      this.alexaAnytimePageProvider = alexaAnytimePageProvider;
   }

   @Override
   public AlexaAnytimePage get() {
      AlexaAnytimePage alexaAnytimePage = alexaAnytimePageProvider.get();
      // The provider's result is checked, then returned unchanged.
      Preconditions.checkNotNullFromProvides(alexaAnytimePage);
      return alexaAnytimePage;
   }
}
