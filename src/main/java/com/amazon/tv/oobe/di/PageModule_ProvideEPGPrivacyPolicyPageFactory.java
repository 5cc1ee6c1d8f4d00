/*
 * Supplies EpgPrivacyPolicyPage as a Page by delegating to the provider given at construction and
 * null-checking the page it returns.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.EpgPrivacyPolicyPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideEPGPrivacyPolicyPageFactory implements Factory<Page> {
   public final Provider<EpgPrivacyPolicyPage> epgPrivacyPolicyPageProvider;

   public PageModule_ProvideEPGPrivacyPolicyPageFactory(
       Provider<EpgPrivacyPolicyPage> epgPrivacyPolicyPageProvider) {
      this.epgPrivacyPolicyPageProvider = epgPrivacyPolicyPageProvider;
   }

   /**
    * Repeated calls go back to the provider each time; this factory keeps no reference to earlier
    * pages.
    */
   @Override
   public Page get() {
      EpgPrivacyPolicyPage epgPrivacyPolicyPage = epgPrivacyPolicyPageProvider.get();
      Preconditions.checkNotNullFromProvides(epgPrivacyPolicyPage);
      return epgPrivacyPolicyPage;
   }
}
