/*
 * Supplies the UGS provisioning page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.UGSProvisioningPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideUGSProvisioningPageFactory implements Factory {
  public final Provider<UGSProvisioningPage> ugsProvisioningPageProvider;

  public PageModule_ProvideUGSProvisioningPageFactory(
      Provider<UGSProvisioningPage> ugsProvisioningPageProvider) {
    this.ugsProvisioningPageProvider = ugsProvisioningPageProvider;
  }

  /**
   * Returns Object because Factory is raw, so callers cast to UGSProvisioningPage; each call asks
   * the provider anew.
   */
  @Override
  public Object get() {
    UGSProvisioningPage page = ugsProvisioningPageProvider.get();
    // A null from the provider becomes a NullPointerException here.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
