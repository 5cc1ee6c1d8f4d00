/*
 * Provides ExperienceSelectionPage through the Page interface, fetching it from an injected
 * provider on every get call and refusing a null result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ExperienceSelectionPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideExperienceSelectionPageFactory implements Factory<Page> {
   /**
    * Final provider field read by get; assigned only in the constructor.
    */
   public final Provider<ExperienceSelectionPage> experienceSelectionPageProvider;

   public PageModule_ProvideExperienceSelectionPageFactory(
       Provider<ExperienceSelectionPage> experienceSelectionPageProvider) {
      this.experienceSelectionPageProvider = experienceSelectionPageProvider;
   }

   @Override
   public Page get() {
      ExperienceSelectionPage experienceSelectionPage = experienceSelectionPageProvider.get();
      // Throws a NullPointerException on a null page before returning.
      Preconditions.checkNotNullFromProvides(experienceSelectionPage);
      return experienceSelectionPage;
   }
}
