/*
 * Re-exposes an OOBEEntryPage obtained from an injected provider under the Page type,
 * null-checking it on each get call.
 */
package com.amazon.tv.oobe.di;

import com.amazon.venezia.oobe.fragments.OOBEEntryPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideContentStreamingPageIntoMapFactory implements Factory<Page> {
   public final Provider<OOBEEntryPage> oobeEntryPageProvider;

   public PageModule_ProvideContentStreamingPageIntoMapFactory(
       Provider<OOBEEntryPage> oobeEntryPageProvider) {
      this.oobeEntryPageProvider = oobeEntryPageProvider;
   }

   /**
    * The returned reference is whatever the provider supplied; only its static type changes from
    * OOBEEntryPage to Page.
    */
   @Override
   public Page get() {
      OOBEEntryPage oobeEntryPage = oobeEntryPageProvider.get();
      Preconditions.checkNotNullFromProvides(oobeEntryPage);
      return oobeEntryPage;
   }
}
