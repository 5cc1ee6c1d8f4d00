/*
 * Dagger factory that returns the AccountPage from its provider on each get, adding only a
 * non-null check. It holds no module instance, so how the page is built rests entirely with the
 * provider.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountPageFactory implements Factory {
  public final Provider<AccountPage> accountPageProvider;

  public PageModule_ProvideAccountPageFactory(Provider<AccountPage> accountPageProvider) {
    this.accountPageProvider = accountPageProvider;
  }

  @Override
  public Object get() {
    AccountPage result = accountPageProvider.get();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
