/*
 * Supplies the pseudo loading page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.PseudoLoadingPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvidePseudoLoadingPageFactory implements Factory {
  public final Provider<PseudoLoadingPage> pseudoLoadingPageProvider;

  public PageModule_ProvidePseudoLoadingPageFactory(
      Provider<PseudoLoadingPage> pseudoLoadingPageProvider) {
    this.pseudoLoadingPageProvider = pseudoLoadingPageProvider;
  }

  /**
   * Declared as Object because Factory is raw, so callers cast to PseudoLoadingPage; each call
   * consults the provider.
   */
  @Override
  public Object get() {
    PseudoLoadingPage page = pseudoLoadingPageProvider.get();
    // Throws NullPointerException when the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
