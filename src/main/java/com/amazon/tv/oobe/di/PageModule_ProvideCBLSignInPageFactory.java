/*
 * Provides the CblAccountSignInPage through the Page interface, delegating creation to the
 * injected provider and failing fast on null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.CblAccountSignInPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideCBLSignInPageFactory implements Factory<Page> {
   /**
    * Assigned once by the constructor; get reads it on every call.
    */
   public final Provider<CblAccountSignInPage> cblAccountSignInPageProvider;

   public PageModule_ProvideCBLSignInPageFactory(
       Provider<CblAccountSignInPage> cblAccountSignInPageProvider) {
      this.cblAccountSignInPageProvider = cblAccountSignInPageProvider;
   }

   @Override
   public Page get() {
      CblAccountSignInPage cblAccountSignInPage = cblAccountSignInPageProvider.get();
      // Throws a NullPointerException if the provider returned null, before any caller receives
      // the page.
      Preconditions.checkNotNullFromProvides(cblAccountSignInPage);
      return cblAccountSignInPage;
   }
}
