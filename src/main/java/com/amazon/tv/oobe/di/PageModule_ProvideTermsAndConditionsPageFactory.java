/*
 * Supplies the terms and conditions page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.TermsAndConditionsPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideTermsAndConditionsPageFactory implements Factory {
  public final Provider<TermsAndConditionsPage> termsAndConditionsPageProvider;

  public PageModule_ProvideTermsAndConditionsPageFactory(
      Provider<TermsAndConditionsPage> termsAndConditionsPageProvider) {
    this.termsAndConditionsPageProvider = termsAndConditionsPageProvider;
  }

  /**
   * Declared as Object because Factory is used raw, so callers cast to TermsAndConditionsPage;
   * every call reaches the provider.
   */
  @Override
  public Object get() {
    TermsAndConditionsPage page = termsAndConditionsPageProvider.get();
    // Throws NullPointerException if the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
