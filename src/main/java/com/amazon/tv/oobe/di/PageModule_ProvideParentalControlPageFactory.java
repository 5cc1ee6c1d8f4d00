/*
 * Supplies the parental control page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ParentalControlPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideParentalControlPageFactory implements Factory {
  public final Provider<ParentalControlPage> parentalControlPageProvider;

  public PageModule_ProvideParentalControlPageFactory(
      Provider<ParentalControlPage> parentalControlPageProvider) {
    this.parentalControlPageProvider = parentalControlPageProvider;
  }

  /**
   * The return type is Object since Factory is raw, so callers cast to ParentalControlPage; the
   * provider is consulted on every call.
   */
  @Override
  public Object get() {
    ParentalControlPage page = parentalControlPageProvider.get();
    // Throws NullPointerException when the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
