/*
 * Dagger factory that assembles IPageHelpers from four dependencies. Each get pulls the Ceviche
 * metrics helper, page data manager, navigation policy helper and metrics client from their
 * providers and hands them to the module, which builds a new PageHelpersImpl. Whatever work each
 * provider does, such as creating a fresh object, happens again on every get, and a null result
 * throws.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.IPageTransitionPolicyHelper;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeHelpersModule_ProvidePageHelpersFactory implements Factory {
    public final Provider<CevicheMetricsHelper> cevicheMetricsHelperProvider;
    public final Provider<IMetricsClient> metricsClientProvider;
    public final Provider<PageDataManager> pageDataManagerProvider;
    public final Provider<IPageTransitionPolicyHelper> navigationPolicyHelperProvider;
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvidePageHelpersFactory(OobeHelpersModule oobeHelpersModule, Provider<CevicheMetricsHelper> cevicheMetricsHelperProvider, Provider<PageDataManager> pageDataManagerProvider, Provider<IPageTransitionPolicyHelper> navigationPolicyHelperProvider, Provider<IMetricsClient> metricsClientProvider) {
        this.module = oobeHelpersModule;
        this.cevicheMetricsHelperProvider = cevicheMetricsHelperProvider;
        this.pageDataManagerProvider = pageDataManagerProvider;
        this.navigationPolicyHelperProvider = navigationPolicyHelperProvider;
        this.metricsClientProvider = metricsClientProvider;
    }

    @Override
    public Object get() {
        // The argument order must match providePageHelpers: Ceviche helper, page data manager,
        // navigation policy, metrics client. The constructor takes its providers in this same
        // order, unlike the field declarations above.
        IPageHelpers result = this.module.providePageHelpers(this.cevicheMetricsHelperProvider.get(), this.pageDataManagerProvider.get(), this.navigationPolicyHelperProvider.get(), this.metricsClientProvider.get());
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
