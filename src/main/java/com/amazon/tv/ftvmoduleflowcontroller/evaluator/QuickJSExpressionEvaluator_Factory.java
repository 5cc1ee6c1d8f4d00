/*
 * Builds a QuickJSExpressionEvaluator for dependency injection by pulling the JS context,
 * discoverer map, predicate module list and metrics client from their providers. Every get() call
 * constructs a new evaluator, rerunning module registration on whatever JSContext the provider
 * returns.
 */
package com.amazon.tv.ftvmoduleflowcontroller.evaluator;

import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.hippo.quickjs.android.JSContext;

import dagger.internal.Factory;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

public final class QuickJSExpressionEvaluator_Factory implements Factory<QuickJSExpressionEvaluator> {
    public final Provider<Map<JSModule.ExportType, IFunctionDiscoverer>> functionDiscovererMapProvider;
    public final Provider<IMetricsClient> metricsClientProvider;
    public final Provider<List<Object>> predicateModulesProvider;
    public final Provider<JSContext> jsContextProvider;


    /**
     * Parameter order follows the evaluator's constructor, not the order in which the fields are
     * declared.
     */
    public QuickJSExpressionEvaluator_Factory(Provider<JSContext> jsContextProvider,
                                              Provider<Map<JSModule.ExportType, IFunctionDiscoverer>> functionDiscovererMapProvider,
                                              Provider<List<Object>> predicateModulesProvider,
                                              Provider<IMetricsClient> metricsClientProvider) {
        this.jsContextProvider = jsContextProvider;
        this.functionDiscovererMapProvider = functionDiscovererMapProvider;
        this.predicateModulesProvider = predicateModulesProvider;
        this.metricsClientProvider = metricsClientProvider;
    }

    @Override
    public QuickJSExpressionEvaluator get() {
        // Providers are queried anew on each call and resolved in context, map, modules,
        // metrics-client order to match the evaluator's constructor.
        return new QuickJSExpressionEvaluator(
                jsContextProvider.get(),
                functionDiscovererMapProvider.get(),
                predicateModulesProvider.get(),
                metricsClientProvider.get());
    }
}
