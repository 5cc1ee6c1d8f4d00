/*
 * Dagger factory for NetworkErrorFlowEventHandler that holds one provider per constructor
 * argument. On each get() it reads all six providers in constructor order and builds a new handler
 * from them. That handler in turn supplies the pages and the transition policy to the shared OOBE
 * base class.
 */
package com.amazon.tv.oobe.navigation;

import android.os.Handler;

import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class NetworkErrorHandler_NetworkErrorFlowEventHandler_Factory implements Factory<NetworkErrorHandler.NetworkErrorFlowEventHandler> {
    /**
     * Maps module IDs to page providers; the base class looks up non-deep-link modules here.
     */
    public final Provider<Map<String, Provider<Page>>> pageMapProvider;
    public final Provider<PageDataManager> pageDataManagerProvider;
    public final Provider<OOBEMultipageActivity> mOOBEActivityProvider;
    public final Provider<Handler> mHandlerProvider;
    /**
     * Supplies the policy whose last page view time decides whether a forward transition is
     * delayed.
     */
    public final Provider<OOBEPageTransitionPolicy> oobePageTransitionPolicyProvider;
    public final Provider<SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory> secondPartyAppLaunchFactoryProvider;

    public NetworkErrorHandler_NetworkErrorFlowEventHandler_Factory(Provider<Map<String, Provider<Page>>> pageMapProvider, Provider<PageDataManager> pageDataManagerProvider, Provider<OOBEMultipageActivity> mOOBEActivityProvider, Provider<Handler> handlerProvider, Provider<OOBEPageTransitionPolicy> oobePageTransitionPolicyProvider, Provider<SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory> secondPartyAppLaunchFactoryProvider) {
        this.pageMapProvider = pageMapProvider;
        this.pageDataManagerProvider = pageDataManagerProvider;
        this.mOOBEActivityProvider = mOOBEActivityProvider;
        this.mHandlerProvider = handlerProvider;
        this.oobePageTransitionPolicyProvider = oobePageTransitionPolicyProvider;
        this.secondPartyAppLaunchFactoryProvider = secondPartyAppLaunchFactoryProvider;
    }

    /**
     * Builds a new handler on every call; nothing is cached here.
     */
    public NetworkErrorHandler.NetworkErrorFlowEventHandler get() {
        return new NetworkErrorHandler.NetworkErrorFlowEventHandler(this.pageMapProvider.get(), this.pageDataManagerProvider.get(),
                this.mOOBEActivityProvider.get(), this.mHandlerProvider.get(), this.oobePageTransitionPolicyProvider.get(), this.secondPartyAppLaunchFactoryProvider.get());
    }
}
