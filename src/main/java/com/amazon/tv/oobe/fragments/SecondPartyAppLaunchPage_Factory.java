/*
 * Holds providers for three of SecondPartyAppLaunchPage's four constructor arguments: the
 * navigation controller, the page helpers and the context. There is no provider for the page id,
 * so it has to come from whoever creates the page.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import javax.inject.Provider;

public final class SecondPartyAppLaunchPage_Factory {
  public final Provider<INavigationController> navigationControllerProvider;

  public final Provider<IPageHelpers> pageHelpersProvider;

  public final Provider<Context> contextProvider;

  public SecondPartyAppLaunchPage_Factory(
      Provider<INavigationController> navigationControllerProvider,
      Provider<IPageHelpers> pageHelpersProvider, Provider<Context> contextProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.pageHelpersProvider = pageHelpersProvider;
    this.contextProvider = contextProvider;
  }
}
