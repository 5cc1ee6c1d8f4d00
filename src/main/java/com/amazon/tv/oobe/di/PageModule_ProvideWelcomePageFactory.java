/*
 * Supplies the welcome page to the injection graph by taking it from the wrapped provider and
 * refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.WelcomePage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideWelcomePageFactory implements Factory {
  public final Provider<WelcomePage> welcomePageProvider;

  public PageModule_ProvideWelcomePageFactory(Provider<WelcomePage> welcomePageProvider) {
    this.welcomePageProvider = welcomePageProvider;
  }

  /**
   * Declared as Object since Factory is raw, so callers cast to WelcomePage; every call consults
   * the provider.
   */
  @Override
  public Object get() {
    WelcomePage page = welcomePageProvider.get();
    // Throws NullPointerException on a null page.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
