/*
 * Supplies the watch demo option page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.WatchDemoOptionPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideWatchDemoOptionPageFactory implements Factory {
  public final Provider<WatchDemoOptionPage> watchDemoOptionPageProvider;

  public PageModule_ProvideWatchDemoOptionPageFactory(
      Provider<WatchDemoOptionPage> watchDemoOptionPageProvider) {
    this.watchDemoOptionPageProvider = watchDemoOptionPageProvider;
  }

  /**
   * Typed Object since Factory is implemented raw, so callers cast to WatchDemoOptionPage; the
   * provider is asked on every call.
   */
  @Override
  public Object get() {
    WatchDemoOptionPage page = watchDemoOptionPageProvider.get();
    // Throws NullPointerException when the provider yields null.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
