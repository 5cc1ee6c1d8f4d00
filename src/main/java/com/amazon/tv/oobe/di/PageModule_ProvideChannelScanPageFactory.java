/*
 * Supplies a ChannelScanPromptPage, typed as Page, by asking the injected provider on each get
 * call and null-checking the result.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.ChannelScanPromptPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideChannelScanPageFactory implements Factory<Page> {
   /**
    * ChannelScanPromptPage is the concrete type returned, even though the class name says channel
    * scan page.
    */
   public final Provider<ChannelScanPromptPage> channelScanPromptPageProvider;

   public PageModule_ProvideChannelScanPageFactory(
       Provider<ChannelScanPromptPage> channelScanPromptPageProvider) {
      this.channelScanPromptPageProvider = channelScanPromptPageProvider;
   }

   @Override
   public Page get() {
      ChannelScanPromptPage channelScanPromptPage = channelScanPromptPageProvider.get();
      Preconditions.checkNotNullFromProvides(channelScanPromptPage);
      return channelScanPromptPage;
   }
}
