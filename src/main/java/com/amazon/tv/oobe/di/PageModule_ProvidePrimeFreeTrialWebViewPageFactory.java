/*
 * Supplies the Prime free trial web view page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.PrimeFreeTrialWebviewPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvidePrimeFreeTrialWebViewPageFactory
    implements Factory {
  public final Provider<PrimeFreeTrialWebviewPage> primeFreeTrialWebviewPageProvider;

  public PageModule_ProvidePrimeFreeTrialWebViewPageFactory(
      Provider<PrimeFreeTrialWebviewPage> primeFreeTrialWebviewPageProvider) {
    this.primeFreeTrialWebviewPageProvider = primeFreeTrialWebviewPageProvider;
  }

  /**
   * Returns Object since Factory is implemented raw, so callers cast to PrimeFreeTrialWebviewPage;
   * the provider is asked on each call.
   */
  @Override
  public Object get() {
    PrimeFreeTrialWebviewPage page = primeFreeTrialWebviewPageProvider.get();
    // A null from the provider becomes a NullPointerException instead of a returned null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
