package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.DefaultExperienceSetupPage;
import com.google.common.base.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Serves DefaultExperienceSetupPage through the stored provider. The public final field exposes
 * that provider, and it cannot be swapped after construction.
 */
public final class PageModule_ProvideDefaultExperienceSetupPageFactory implements Factory<DefaultExperienceSetupPage> {
   public final Provider<DefaultExperienceSetupPage> defaultExperienceSetupPageProvider;

   public PageModule_ProvideDefaultExperienceSetupPageFactory(
       Provider<DefaultExperienceSetupPage> defaultExperienceSetupPageProvider) {
      this.defaultExperienceSetupPageProvider = defaultExperienceSetupPageProvider;
   }

   @Override
   public DefaultExperienceSetupPage get() {
      DefaultExperienceSetupPage defaultExperienceSetupPage = defaultExperienceSetupPageProvider.get();
      // The same reference the provider returned is checked and passed on.
      Preconditions.checkNotNullFromProvides(defaultExperienceSetupPage);
      return defaultExperienceSetupPage;
   }
}
