/*
 * Builds an OOBE panels page for the injection graph from a navigation controller, page helpers, a
 * Context and the panel list held by the shared OOBEDataCache. It then links the injected entry
 * page to the new page as its finish listener. Every get call constructs a new panels page, while
 * the four dependencies are whatever their providers return.
 */
package com.amazon.tv.oobe.di;

import android.content.Context;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.venezia.oobe.fragments.OOBEEntryPage;
import com.amazon.venezia.oobe.fragments.OOBEPanelsPage;
import com.amazon.venezia.oobe.util.OOBEDataCache;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideOobePanelsPageFactory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<Context> contextProvider;

  public final Provider<OOBEEntryPage> oobeEntryPageProvider;

  public PageModule_ProvideOobePanelsPageFactory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider,
      Provider<Context> contextProvider,
      Provider<OOBEEntryPage> oobeEntryPageProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.contextProvider = contextProvider;
    this.oobeEntryPageProvider = oobeEntryPageProvider;
  }

  @Override
  public Object get() {
    // Each of the four providers is asked once per call, in this order, before the page is built.
    INavigationController controller = navigationControllerProvider.get();
    IPageHelpers helpers = pageHelpersProvider.get();
    Context context = contextProvider.get();
    OOBEEntryPage entryPage = oobeEntryPageProvider.get();
    // The panel list is fetched from the OOBEDataCache singleton when get runs, so the list the
    // cache returns at that moment is what the page receives.
    OOBEPanelsPage panelsPage = new OOBEPanelsPage(
        controller, helpers, context, OOBEDataCache.getInstance().getPanelList());
    // The entry page is notified when the user finishes the panels
    panelsPage.onOOBEentryPageUserFinishListener = entryPage;
    // Throws NullPointerException on null, matching the other page factories.
    Preconditions.checkNotNullFromProvides(panelsPage);
    return panelsPage;
  }
}
