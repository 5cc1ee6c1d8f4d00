/*
 * Supplies the terms of service page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.TermsOfServicePage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProviderTermsOfServicePageFactory implements Factory {
  public final Provider<TermsOfServicePage> termsOfServicePageProvider;

  public PageModule_ProviderTermsOfServicePageFactory(
      Provider<TermsOfServicePage> termsOfServicePageProvider) {
    this.termsOfServicePageProvider = termsOfServicePageProvider;
  }

  /**
   * Typed Object because Factory is raw, so callers cast to TermsOfServicePage; each call consults
   * the provider anew.
   */
  @Override
  public Object get() {
    TermsOfServicePage page = termsOfServicePageProvider.get();
    // Throws NullPointerException when the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
