/*
 * Supplies the network warning page to the injection graph by taking it from the wrapped provider
 * and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.NetworkWarningPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideNetworkWarningPageFactory implements Factory {
  public final Provider<NetworkWarningPage> networkWarningPageProvider;

  public PageModule_ProvideNetworkWarningPageFactory(Provider<NetworkWarningPage> networkWarningPageProvider) {
    this.networkWarningPageProvider = networkWarningPageProvider;
  }

  /**
   * Returns Object because Factory is implemented raw, so callers cast to NetworkWarningPage; the
   * provider is asked again on every call.
   */
  @Override
  public Object get() {
    NetworkWarningPage page = networkWarningPageProvider.get();
    // Throws NullPointerException if the provider yields null, so get never hands null on.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
