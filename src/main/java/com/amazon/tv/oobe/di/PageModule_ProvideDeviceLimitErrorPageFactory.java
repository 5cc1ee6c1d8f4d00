/*
 * Hands out the device limit error page typed as Page, obtained from the injected provider on each
 * call and checked for null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.DeviceLimitErrorPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its one field is the page provider, and get is its only method besides the constructor.
 */
public final class PageModule_ProvideDeviceLimitErrorPageFactory implements Factory<Page> {
   public final Provider<DeviceLimitErrorPage> deviceLimitErrorPageProvider;

   public PageModule_ProvideDeviceLimitErrorPageFactory(
       Provider<DeviceLimitErrorPage> deviceLimitErrorPageProvider) {
      this.deviceLimitErrorPageProvider = deviceLimitErrorPageProvider;
   }

   @Override
   public Page get() {
      DeviceLimitErrorPage deviceLimitErrorPage = deviceLimitErrorPageProvider.get();
      Preconditions.checkNotNullFromProvides(deviceLimitErrorPage);
      return deviceLimitErrorPage;
   }
}
