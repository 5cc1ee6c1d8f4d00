/*
 * Supplies the smart TV splash page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.SmartTvSplashPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideSmartTvSplashPageFactory implements Factory {
  public final Provider<SmartTvSplashPage> smartTvSplashPageProvider;

  public PageModule_ProvideSmartTvSplashPageFactory(
      Provider<SmartTvSplashPage> smartTvSplashPageProvider) {
    this.smartTvSplashPageProvider = smartTvSplashPageProvider;
  }

  /**
   * Typed Object because Factory is raw, so callers cast to SmartTvSplashPage; each call asks the
   * provider again.
   */
  @Override
  public Object get() {
    SmartTvSplashPage page = smartTvSplashPageProvider.get();
    // Throws NullPointerException when the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
