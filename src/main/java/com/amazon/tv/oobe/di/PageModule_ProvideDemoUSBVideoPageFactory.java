/*
 * Supplies DemoUsbVideoPage as a Page, fetching it from an injected provider whenever get is
 * called and rejecting null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.demo.DemoUsbVideoPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideDemoUSBVideoPageFactory implements Factory<Page> {
   public final Provider<DemoUsbVideoPage> demoUsbVideoPageProvider;

   public PageModule_ProvideDemoUSBVideoPageFactory(
       Provider<DemoUsbVideoPage> demoUsbVideoPageProvider) {
      this.demoUsbVideoPageProvider = demoUsbVideoPageProvider;
   }

   /**
    * The check comes before the return, so a null page never reaches the caller; a
    * NullPointerException is thrown instead.
    */
   @Override
   public Page get() {
      DemoUsbVideoPage demoUsbVideoPage = demoUsbVideoPageProvider.get();
      Preconditions.checkNotNullFromProvides(demoUsbVideoPage);
      return demoUsbVideoPage;
   }
}
