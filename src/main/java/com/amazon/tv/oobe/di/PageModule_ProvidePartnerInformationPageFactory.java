/*
 * Creates a partner information page for the injection graph from an injected navigation
 * controller and page helpers, paired with a newly built PartnerInfoPageDataProvider.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;
import com.amazon.tv.oobe.partner.fragments.PartnerInformationPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvidePartnerInformationPageFactory implements Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public PageModule_ProvidePartnerInformationPageFactory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
  }

  /**
   * Both providers are consulted on each call, and the page itself is always newly constructed, so
   * two calls never return the same page object.
   */
  @Override
  public Object get() {
    INavigationController controller = navigationControllerProvider.get();
    IPageHelpers helpers = pageHelpersProvider.get();
    // The data provider is constructed here instead of injected, so every page gets its own
    // PartnerInfoPageDataProvider instance.
    PartnerInformationPage page =
        new PartnerInformationPage(controller, helpers, new PartnerInfoPageDataProvider());
    Preconditions.checkNotNullFromProvides(page);
    return page;
  }
}
