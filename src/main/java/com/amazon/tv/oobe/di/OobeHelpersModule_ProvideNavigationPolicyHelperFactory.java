/*
 * Dagger factory that exposes the OOBE page transition policy as the navigation policy helper. get
 * takes the policy from its provider, passes it through the module method and returns the
 * provider's object. That method returns its argument unchanged, so the returned object and the
 * module's result are the same instance.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeHelpersModule_ProvideNavigationPolicyHelperFactory implements Factory {
    public final Provider<OOBEPageTransitionPolicy> oobeNavigationPolicyHelperProvider;
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvideNavigationPolicyHelperFactory(OobeHelpersModule oobeHelpersModule, Provider<OOBEPageTransitionPolicy> oobeNavigationPolicyHelperProvider) {
        this.module = oobeHelpersModule;
        this.oobeNavigationPolicyHelperProvider = oobeNavigationPolicyHelperProvider;
    }

    @Override
    public Object get() {
        OOBEPageTransitionPolicy result = this.oobeNavigationPolicyHelperProvider.get();
        this.module.provideNavigationPolicyHelper(result);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
