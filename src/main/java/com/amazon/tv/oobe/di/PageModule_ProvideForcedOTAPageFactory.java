package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ForcedOtaPage;
import com.google.common.base.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The name spells OTA in capitals, while the type is ForcedOtaPage. get() delegates to the
 * provider on every call.
 */
public final class PageModule_ProvideForcedOTAPageFactory implements Factory<ForcedOtaPage> {
   public final Provider<ForcedOtaPage> forcedOtaPageProvider;

   public PageModule_ProvideForcedOTAPageFactory(Provider<ForcedOtaPage> forcedOtaPageProvider) {
      this.forcedOtaPageProvider = forcedOtaPageProvider;
   }

   @Override
   public ForcedOtaPage get() {
      ForcedOtaPage forcedOtaPage = forcedOtaPageProvider.get();
      Preconditions.checkNotNullFromProvides(forcedOtaPage);
      return forcedOtaPage;
   }
}
