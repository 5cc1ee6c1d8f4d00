/*
 * Supplies Dagger with OemPrivacyEntryPage instances by combining three injected providers:
 * navigation controller, page helpers and OEM privacy config helper. The providers are stored at
 * construction and read only when get runs.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OemPrivacyEntryPage_Factory implements Factory<OemPrivacyEntryPage> {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider;

  public OemPrivacyEntryPage_Factory(Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.oemPrivacyConfigHelperProvider = oemPrivacyConfigHelperProvider;
  }

  @Override
  public OemPrivacyEntryPage get() {
    // Each call builds a new page from whatever the providers return at that moment, so sharing of
    // the config helper is up to its provider.
    return new OemPrivacyEntryPage(navigationControllerProvider.get(), pageHelpersProvider.get(), oemPrivacyConfigHelperProvider.get());
  }
}
