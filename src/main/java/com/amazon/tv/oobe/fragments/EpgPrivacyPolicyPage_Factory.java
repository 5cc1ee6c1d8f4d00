/*
 * Builds a new EpgPrivacyPolicyPage on each get call, using a navigation controller and page
 * helpers taken from the two providers stored by the constructor.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpgPrivacyPolicyPage_Factory implements Factory<EpgPrivacyPolicyPage> {
    public final Provider<INavigationController> navigationControllerProvider;

    public final Provider<IPageHelpers> pageHelpersProvider;

    public EpgPrivacyPolicyPage_Factory(Provider<INavigationController> navigationControllerProvider,
            Provider<IPageHelpers> pageHelpersProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
    }

    @Override
    public EpgPrivacyPolicyPage get() {
        // The providers are queried again on every call, so whether pages share those objects
        // depends on the providers passed in.
        return new EpgPrivacyPolicyPage(navigationControllerProvider.get(), pageHelpersProvider.get());
    }
}
