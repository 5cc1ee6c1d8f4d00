/*
 * Provides a FreeviewPlayHDPage, typed as Page, by fetching it from the injected provider and
 * null-checking it on every get call.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.FreeviewPlayHDPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideFreeViewPlayPageFactory implements Factory<Page> {
   public final Provider<FreeviewPlayHDPage> freeviewPlayHDPageProvider;

   public PageModule_ProvideFreeViewPlayPageFactory(
       Provider<FreeviewPlayHDPage> freeviewPlayHDPageProvider) {
      this.freeviewPlayHDPageProvider = freeviewPlayHDPageProvider;
   }

   @Override
   public Page get() {
      // A null page from the provider becomes a NullPointerException instead of being returned.
      FreeviewPlayHDPage freeviewPlayHDPage = freeviewPlayHDPageProvider.get();
      Preconditions.checkNotNullFromProvides(freeviewPlayHDPage);
      return freeviewPlayHDPage;
   }
}
