/*
 * Adapts a provider of CountryPickerPage into a factory of Page, fetching and null-checking the
 * page whenever get is called.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.CountryPickerPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideCountryPickerPageFactory implements Factory<Page> {
   /**
    * Final and set only in the constructor, so every get call reads this same provider.
    */
   public final Provider<CountryPickerPage> countryPickerPageProvider;

   public PageModule_ProvideCountryPickerPageFactory(
       Provider<CountryPickerPage> countryPickerPageProvider) {
      this.countryPickerPageProvider = countryPickerPageProvider;
   }

   @Override
   public Page get() {
      CountryPickerPage countryPickerPage = countryPickerPageProvider.get();
      // Throws a NullPointerException rather than returning a null page.
      Preconditions.checkNotNullFromProvides(countryPickerPage);
      return countryPickerPage;
   }
}
