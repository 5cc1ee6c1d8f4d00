/*
 * Exposes LowPowerPage under the Page type, obtained from the stored provider each time get is
 * called and null-checked.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.LowPowerPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideLowPowerPageFactory implements Factory<Page> {
   public final Provider<LowPowerPage> lowPowerPageProvider;

   public PageModule_ProvideLowPowerPageFactory(Provider<LowPowerPage> lowPowerPageProvider) {
      this.lowPowerPageProvider = lowPowerPageProvider;
   }

   /**
    * Nothing is cached: repeated calls return whatever lowPowerPageProvider gives, or throw on
    * null.
    */
   @Override
   public Page get() {
      LowPowerPage lowPowerPage = lowPowerPageProvider.get();
      Preconditions.checkNotNullFromProvides(lowPowerPage);
      return lowPowerPage;
   }
}
