/*
 * Supplies the Prime free trial page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.PrimeFreeTrialPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvidePrimeFreeTrialPageFactory implements Factory {
  public final Provider<PrimeFreeTrialPage> primeFreeTrialPageProvider;

  public PageModule_ProvidePrimeFreeTrialPageFactory(
      Provider<PrimeFreeTrialPage> primeFreeTrialPageProvider) {
    this.primeFreeTrialPageProvider = primeFreeTrialPageProvider;
  }

  /**
   * Typed Object because Factory is raw, so callers cast to PrimeFreeTrialPage; every call reaches
   * the provider again.
   */
  @Override
  public Object get() {
    PrimeFreeTrialPage page = primeFreeTrialPageProvider.get();
    // Throws NullPointerException if the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
