/*
 * Supplies the Wi-Fi locker page to the injection graph by taking it from the wrapped provider and
 * refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.WiFiLockerPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideWifiLockerPageFactory implements Factory {
  public final Provider<WiFiLockerPage> wiFiLockerPageProvider;

  public PageModule_ProvideWifiLockerPageFactory(
      Provider<WiFiLockerPage> wiFiLockerPageProvider) {
    this.wiFiLockerPageProvider = wiFiLockerPageProvider;
  }

  /**
   * Returns Object because Factory is used raw, so callers cast to WiFiLockerPage; each call asks
   * the provider again.
   */
  @Override
  public Object get() {
    WiFiLockerPage page = wiFiLockerPageProvider.get();
    // Throws NullPointerException if the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
