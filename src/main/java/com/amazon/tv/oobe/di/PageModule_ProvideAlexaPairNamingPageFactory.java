/*
 * Exposes the Alexa pair naming page as a Page by delegating to an injected provider and
 * null-checking what it returns.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AlexaPairNamingPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAlexaPairNamingPageFactory implements Factory<Page> {
   /**
    * Kept final and only read inside get, so the provider given at construction serves every
    * request.
    */
   public final Provider<AlexaPairNamingPage> alexaPairNamingPageProvider;

   public PageModule_ProvideAlexaPairNamingPageFactory(
       Provider<AlexaPairNamingPage> alexaPairNamingPageProvider) {
      this.alexaPairNamingPageProvider = alexaPairNamingPageProvider;
   }

   @Override
   public Page get() {
      AlexaPairNamingPage alexaPairNamingPage = alexaPairNamingPageProvider.get();
      // A null page stops here with a NullPointerException instead of being returned.
      Preconditions.checkNotNullFromProvides(alexaPairNamingPage);
      return alexaPairNamingPage;
   }
}
