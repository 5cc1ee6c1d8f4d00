/*
 * Provides DemoDisplayPage, from the demo fragments package, as a Page by delegating to an
 * injected provider and null-checking it.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.demo.DemoDisplayPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideDemoDisplayPageFactory implements Factory<Page> {
   public final Provider<DemoDisplayPage> demoDisplayPageProvider;

   public PageModule_ProvideDemoDisplayPageFactory(
       Provider<DemoDisplayPage> demoDisplayPageProvider) {
      this.demoDisplayPageProvider = demoDisplayPageProvider;
   }

   /**
    * Each call reads the provider again; a null page makes checkNotNullFromProvides throw.
    */
   @Override
   public Page get() {
      DemoDisplayPage demoDisplayPage = demoDisplayPageProvider.get();
      Preconditions.checkNotNullFromProvides(demoDisplayPage);
      return demoDisplayPage;
   }
}
