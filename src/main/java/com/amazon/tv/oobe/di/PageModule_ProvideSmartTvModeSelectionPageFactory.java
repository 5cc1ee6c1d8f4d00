/*
 * Supplies the smart TV mode selection page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.SmartTvModeSelectionPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideSmartTvModeSelectionPageFactory
    implements Factory {
  public final Provider<SmartTvModeSelectionPage> smartTvModeSelectionPageProvider;

  public PageModule_ProvideSmartTvModeSelectionPageFactory(
      Provider<SmartTvModeSelectionPage> smartTvModeSelectionPageProvider) {
    this.smartTvModeSelectionPageProvider = smartTvModeSelectionPageProvider;
  }

  /**
   * The return type is Object since Factory is raw, so callers cast to SmartTvModeSelectionPage;
   * every call goes back to the provider.
   */
  @Override
  public Object get() {
    SmartTvModeSelectionPage page = smartTvModeSelectionPageProvider.get();
    // Throws NullPointerException if the provider yields null, so null is never returned.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
