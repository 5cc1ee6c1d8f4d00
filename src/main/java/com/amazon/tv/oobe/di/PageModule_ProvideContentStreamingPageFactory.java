/*
 * Builds a new OOBEEntryPage on every get call from three injected dependencies and a fixed holder
 * name, returning it as the concrete OOBEEntryPage type rather than as Page.
 */
package com.amazon.tv.oobe.di;

import android.content.Context;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.venezia.oobe.fragments.OOBEEntryPage;
import dagger.internal.Preconditions;

import com.amazon.tv.oobe.fragments.Page;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideContentStreamingPageFactory implements Factory<OOBEEntryPage> {
   /**
    * The providers are kept rather than their values, so each get call fetches a navigation
    * controller, page helpers and a context from them again.
    */
   public final Provider<INavigationController> navigationControllerProvider;

   public final Provider<IPageHelpers> pageHelpersProvider;

   public final Provider<Context> contextProvider;

   public PageModule_ProvideContentStreamingPageFactory(
       Provider<INavigationController> navigationControllerProvider,
       Provider<IPageHelpers> pageHelpersProvider, Provider<Context> contextProvider) {
      this.navigationControllerProvider = navigationControllerProvider;
      this.pageHelpersProvider = pageHelpersProvider;
      this.contextProvider = contextProvider;
   }

   /**
    * Unlike the other page factories here, this one calls the OOBEEntryPage constructor itself
    * instead of delegating to a provider of the page, so each call yields a distinct object.
    */
   @Override
   public OOBEEntryPage get() {
      INavigationController navigationController = navigationControllerProvider.get();
      IPageHelpers pageHelper = pageHelpersProvider.get();
      Context ctx = contextProvider.get();
      OOBEEntryPage oobeEntryPage = new OOBEEntryPage(navigationController, pageHelper, ctx, "oobeActivityPageHolder");
      Preconditions.checkNotNullFromProvides(oobeEntryPage);
      return oobeEntryPage;
   }
}
