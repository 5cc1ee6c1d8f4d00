/*
 * Supplies the OEM privacy entry page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.OemPrivacyEntryPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideOEMPrivacyPageFactory implements Factory {
  public final Provider<OemPrivacyEntryPage> oemPrivacyEntryPageProvider;

  public PageModule_ProvideOEMPrivacyPageFactory(
      Provider<OemPrivacyEntryPage> oemPrivacyEntryPageProvider) {
    this.oemPrivacyEntryPageProvider = oemPrivacyEntryPageProvider;
  }

  /**
   * Declared as Object because Factory is raw here, so callers cast to OemPrivacyEntryPage; every
   * call goes back to the provider.
   */
  @Override
  public Object get() {
    OemPrivacyEntryPage page = oemPrivacyEntryPageProvider.get();
    // A null from the provider ends in NullPointerException instead of being returned.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
