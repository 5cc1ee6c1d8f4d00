/*
 * Supplies the coordination page as a Page, delegating to an injected provider on each request and
 * rejecting a null page.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.CoordinationPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideCoordinationPageFactory implements Factory<Page> {
   public final Provider<CoordinationPage> coordinationPageProvider;

   public PageModule_ProvideCoordinationPageFactory(
       Provider<CoordinationPage> coordinationPageProvider) {
      this.coordinationPageProvider = coordinationPageProvider;
   }

   /**
    * A null from coordinationPageProvider makes checkNotNullFromProvides throw a
    * NullPointerException, so callers never receive null.
    */
   @Override
   public Page get() {
      CoordinationPage coordinationPage = coordinationPageProvider.get();
      Preconditions.checkNotNullFromProvides(coordinationPage);
      return coordinationPage;
   }
}
