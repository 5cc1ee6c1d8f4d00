package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.FreeviewPlayHDPage;
import com.google.common.base.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The class name says FreeViewPlay but it serves FreeviewPlayHDPage. Each get() asks the provider
 * and returns its page unchanged.
 */
public final class PageModule_ProvideFreeViewPlayPageFactory implements Factory<FreeviewPlayHDPage> {
   public final Provider<FreeviewPlayHDPage> freeviewPlayHDPageProvider;

   public PageModule_ProvideFreeViewPlayPageFactory(
       Provider<FreeviewPlayHDPage> freeviewPlayHDPageProvider) {
      this.freeviewPlayHDPageProvider = freeviewPlayHDPageProvider;
   }

   @Override
   public FreeviewPlayHDPage get() {
      FreeviewPlayHDPage freeviewPlayHDPage = freeviewPlayHDPageProvider.get();
      Preconditions.checkNotNullFromProvides(freeviewPlayHDPage);
      return freeviewPlayHDPage;
   }
}
