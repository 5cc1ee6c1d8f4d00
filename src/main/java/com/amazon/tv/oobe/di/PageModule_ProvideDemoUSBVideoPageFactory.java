package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.demo.DemoUsbVideoPage;
import com.google.common.base.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The class name spells USB in capitals, while the served type is DemoUsbVideoPage. Each get()
 * asks the provider anew.
 */
public final class PageModule_ProvideDemoUSBVideoPageFactory implements Factory<DemoUsbVideoPage> {
   public final Provider<DemoUsbVideoPage> demoUsbVideoPageProvider;

   public PageModule_ProvideDemoUSBVideoPageFactory(
       Provider<DemoUsbVideoPage> demoUsbVideoPageProvider) {
      this.demoUsbVideoPageProvider = demoUsbVideoPageProvider;
   }

   @Override
   public DemoUsbVideoPage get() {
      DemoUsbVideoPage demoUsbVideoPage = demoUsbVideoPageProvider.get();
      Preconditions.checkNotNullFromProvides(demoUsbVideoPage);
      return demoUsbVideoPage;
   }
}
