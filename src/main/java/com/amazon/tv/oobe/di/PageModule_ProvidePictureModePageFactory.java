/*
 * Supplies the picture mode selection page to the injection graph by taking it from the wrapped
 * provider and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.PictureModeSelectionPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvidePictureModePageFactory implements Factory {
  public final Provider<PictureModeSelectionPage> pictureModeSelectionPageProvider;

  public PageModule_ProvidePictureModePageFactory(
      Provider<PictureModeSelectionPage> pictureModeSelectionPageProvider) {
    this.pictureModeSelectionPageProvider = pictureModeSelectionPageProvider;
  }

  /**
   * Returns Object because Factory is used raw, so callers cast to PictureModeSelectionPage; each
   * call asks the provider anew.
   */
  @Override
  public Object get() {
    PictureModeSelectionPage page = pictureModeSelectionPageProvider.get();
    // A null page from the provider raises NullPointerException here.
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
