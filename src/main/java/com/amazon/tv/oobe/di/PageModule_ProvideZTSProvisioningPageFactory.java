/*
 * Supplies the ZTS provisioning page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ZTSProvisioningPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideZTSProvisioningPageFactory implements Factory {
  public final Provider<ZTSProvisioningPage> ztsProvisioningPageProvider;

  public PageModule_ProvideZTSProvisioningPageFactory(
      Provider<ZTSProvisioningPage> ztsProvisioningPageProvider) {
    this.ztsProvisioningPageProvider = ztsProvisioningPageProvider;
  }

  /**
   * The return type is Object since Factory is raw, so callers cast to ZTSProvisioningPage; every
   * call reaches the provider.
   */
  @Override
  public Object get() {
    ZTSProvisioningPage page = ztsProvisioningPageProvider.get();
    // A null from the provider ends in NullPointerException instead of being returned.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
