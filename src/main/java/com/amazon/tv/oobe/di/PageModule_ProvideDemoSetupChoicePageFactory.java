/*
 * Exposes DemoSetupChoicePage through the Page type; get fetches it from the provider passed to
 * the constructor and throws if it is null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.demo.DemoSetupChoicePage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideDemoSetupChoicePageFactory implements Factory<Page> {
   /**
    * Set once by the constructor and never replaced, as the field is final.
    */
   public final Provider<DemoSetupChoicePage> demoSetupChoicePageProvider;

   public PageModule_ProvideDemoSetupChoicePageFactory(
       Provider<DemoSetupChoicePage> demoSetupChoicePageProvider) {
      this.demoSetupChoicePageProvider = demoSetupChoicePageProvider;
   }

   @Override
   public Page get() {
      DemoSetupChoicePage demoSetupChoicePage = demoSetupChoicePageProvider.get();
      Preconditions.checkNotNullFromProvides(demoSetupChoicePage);
      return demoSetupChoicePage;
   }
}
