/*
 * Supplies the web view pre-warmer page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.WebviewPreWarmerPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideWebViewWarmerPageFactory implements Factory {
  public final Provider<WebviewPreWarmerPage> webviewPreWarmerPageProvider;

  public PageModule_ProvideWebViewWarmerPageFactory(
      Provider<WebviewPreWarmerPage> webviewPreWarmerPageProvider) {
    this.webviewPreWarmerPageProvider = webviewPreWarmerPageProvider;
  }

  /**
   * Returns Object because Factory is raw, so callers cast to WebviewPreWarmerPage; each call goes
   * back to the provider.
   */
  @Override
  public Object get() {
    WebviewPreWarmerPage page = webviewPreWarmerPageProvider.get();
    // A null page from the provider raises NullPointerException.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
