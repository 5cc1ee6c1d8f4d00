/*
 * Hands out the data monitoring page typed as Page, obtaining it from the injected provider per
 * call and checking it is not null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.DataMonitoringPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideDataMonitoringPageFactory implements Factory<Page> {
   public final Provider<DataMonitoringPage> dataMonitoringPageProvider;

   public PageModule_ProvideDataMonitoringPageFactory(
       Provider<DataMonitoringPage> dataMonitoringPageProvider) {
      this.dataMonitoringPageProvider = dataMonitoringPageProvider;
   }

   /**
    * Holds no state besides the provider, so repeated calls return whatever the provider gives
    * each time.
    */
   @Override
   public Page get() {
      DataMonitoringPage dataMonitoringPage = dataMonitoringPageProvider.get();
      Preconditions.checkNotNullFromProvides(dataMonitoringPage);
      return dataMonitoringPage;
   }
}
