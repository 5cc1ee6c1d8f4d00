/*
 * Supplies the CblAccountSignUpPage as a Page; each get call fetches it from the stored provider
 * and passes it through a not-null check.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.CblAccountSignUpPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideCBLAccountSignUpPageFactory implements Factory<Page> {
   public final Provider<CblAccountSignUpPage> cblAccountSignUpPageProvider;

   public PageModule_ProvideCBLAccountSignUpPageFactory(
       Provider<CblAccountSignUpPage> cblAccountSignUpPageProvider) {
      this.cblAccountSignUpPageProvider = cblAccountSignUpPageProvider;
   }

   @Override
   public Page get() {
      // Whether this is a fresh or a shared instance depends on the provider, not on this factory.
      CblAccountSignUpPage cblAccountSignUpPage = cblAccountSignUpPageProvider.get();
      Preconditions.checkNotNullFromProvides(cblAccountSignUpPage);
      return cblAccountSignUpPage;
   }
}
