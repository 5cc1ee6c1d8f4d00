/*
 * Supplies the account transition warning page as a Page, pulling it from an injected provider on
 * each request and rejecting a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountTransitionWarningPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountTransitionWarningPageFactory implements Factory<Page> {
   /**
    * Source of the concrete page; set once in the constructor and read on every get call.
    */
   public final Provider<AccountTransitionWarningPage> accountTransitionWarningPageProvider;

   public PageModule_ProvideAccountTransitionWarningPageFactory(
       Provider<AccountTransitionWarningPage> accountTransitionWarningPageProvider) {
      this.accountTransitionWarningPageProvider = accountTransitionWarningPageProvider;
   }

   /**
    * Returns the fetched page typed as the Page interface; checkNotNullFromProvides throws a
    * NullPointerException when the provider yields null, so callers never receive null.
    */
   @Override
   public Page get() {
      AccountTransitionWarningPage accountTransitionWarningPage = accountTransitionWarningPageProvider.get();
      Preconditions.checkNotNullFromProvides(accountTransitionWarningPage);
      return accountTransitionWarningPage;
   }
}
