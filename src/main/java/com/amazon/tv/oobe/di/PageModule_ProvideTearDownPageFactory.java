/*
 * Supplies the teardown page to the injection graph by taking it from the wrapped provider and
 * refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.TeardownPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideTearDownPageFactory implements Factory {
  public final Provider<TeardownPage> teardownPageProvider;

  public PageModule_ProvideTearDownPageFactory(
      Provider<TeardownPage> teardownPageProvider) {
    this.teardownPageProvider = teardownPageProvider;
  }

  /**
   * Returns Object since Factory is raw, so callers cast to TeardownPage; the provider is
   * consulted on each call.
   */
  @Override
  public Object get() {
    TeardownPage page = teardownPageProvider.get();
    // A null page raises NullPointerException.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
