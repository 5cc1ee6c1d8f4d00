/*
 * Dagger factory that builds a new CoordinationPage on each get() call. It reads all four of its
 * providers at that moment, so every page receives the current navigation controller, helpers,
 * device flag and RSEHelper.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoordinationPage_Factory implements Factory<CoordinationPage> {
   public final Provider<INavigationController> navigationControllerProvider;
   
   public final Provider<IPageHelpers> pageHelpersProvider;
   
   public final Provider<Boolean> isRseDeviceProvider;
   
   public final Provider<RSEHelper> rseHelperProvider;
   
   public CoordinationPage_Factory(Provider<INavigationController> navigationControllerProvider,
       Provider<IPageHelpers> pageHelpersProvider, Provider<Boolean> isRseDeviceProvider,
       Provider<RSEHelper> rseHelperProvider) {
     this.navigationControllerProvider = navigationControllerProvider;
     this.pageHelpersProvider = pageHelpersProvider;
     this.isRseDeviceProvider = isRseDeviceProvider;
     this.rseHelperProvider = rseHelperProvider;
   }
   
   @Override
   public CoordinationPage get() {
     // No instance is cached, so two calls give two independent pages.
     return new CoordinationPage(
         navigationControllerProvider.get(),
         pageHelpersProvider.get(),
         isRseDeviceProvider.get(),
         rseHelperProvider.get()
     );
   }
}
