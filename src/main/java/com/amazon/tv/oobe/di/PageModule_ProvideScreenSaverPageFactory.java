/*
 * Supplies the screensaver entry page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ScreensaverEntryPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideScreenSaverPageFactory implements Factory {
  public final Provider<ScreensaverEntryPage> screensaverEntryPageProvider;

  public PageModule_ProvideScreenSaverPageFactory(
      Provider<ScreensaverEntryPage> screensaverEntryPageProvider) {
    this.screensaverEntryPageProvider = screensaverEntryPageProvider;
  }

  /**
   * Returns Object because Factory is used raw, so callers cast to ScreensaverEntryPage; the
   * provider is asked again on every call.
   */
  @Override
  public Object get() {
    ScreensaverEntryPage page = screensaverEntryPageProvider.get();
    // A null from the provider ends in NullPointerException.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
