/*
 * Builds the flow controller's object graph: each field holds a javax.inject Provider, and the
 * constructor wires them from the caller's Context and predicate module list without creating any
 * object yet. Objects are built lazily on the first get(). Providers wrapped in DoubleCheck hand
 * out one shared instance per component, while bare factories build a new one on every call.
 * Configuration passes from an OCS fetcher and a resource fetcher into a config provider, then
 * into a FlowConfigHandler, which NavigationController combines with the FlowController, a
 * navigation stack, an executor and a listener map. FlowController and the predicate modules
 * depend on each other, so a DelegateFactory breaks that cycle.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.ftvmoduleflowcontroller.config.FallbackConfigOverrideHandler;
import com.amazon.tv.ftvmoduleflowcontroller.config.FallbackConfigOverrideHandler_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.FlowConfigFlavourHelper_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.FlowConfigHandler;
import com.amazon.tv.ftvmoduleflowcontroller.config.FlowConfigHandler_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.IConfigFetcher;
import com.amazon.tv.ftvmoduleflowcontroller.config.IConfigProvider;
import com.amazon.tv.ftvmoduleflowcontroller.config.OcsConfigFetcher;
import com.amazon.tv.ftvmoduleflowcontroller.config.OcsConfigFetcher_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.OobeFlowConfigProvider;
import com.amazon.tv.ftvmoduleflowcontroller.config.OobeFlowConfigProvider_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.ResourceConfigFetcher;
import com.amazon.tv.ftvmoduleflowcontroller.config.ResourceConfigFetcher_DefaultFlowNameProvider_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.ResourceConfigFetcher_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.config.ResourceConfigFetcher_NetworkFlowNameProvider_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.IExpressionEvaluator;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.IFunctionDiscoverer;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.QuickJSExpressionEvaluator;
import com.amazon.tv.ftvmoduleflowcontroller.evaluator.QuickJSExpressionEvaluator_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowState;
import com.amazon.tv.ftvmoduleflowcontroller.helper.ResourceHelper;
import com.amazon.tv.ftvmoduleflowcontroller.helper.ResourceHelper_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController_Factory;
import com.amazon.tv.ocs.client.client.P11OCSClient;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.INavigationEventsListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.hippo.quickjs.android.JSContext;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * The component interface declares no accessors, so these public provider fields are the only way
 * shown to reach the graph.
 */
public final class DaggerModuleFlowControllerComponent implements ModuleFlowControllerComponent {
    /**
     * Field initializers run before the constructor body, so this provider already exists when the
     * evaluator factory captures it in the constructor; one JSContext is created per component, on
     * the first get().
     */
    public Provider<JSContext> provideQuickJSProvider = DoubleCheck.provider(EvaluationEngineModule_ProvideQuickJSFactory.InstanceHolder.INSTANCE);
    /**
     * Memoized, so every consumer sees the same discoverer map keyed by export type.
     */
    public Provider<Map<JSModule.ExportType, IFunctionDiscoverer>> provideFunctionDiscoverersProvider = DoubleCheck.provider(EvaluationEngineModule_ProvideFunctionDiscoverersFactory.InstanceHolder.INSTANCE);
    /**
     * InstanceFactory returns the caller's list itself on each get(), so anything appended
     * downstream lands in the caller's object.
     */
    public Provider<List<Object>> predicateModulesProvider;
    /**
     * Starts as an empty DelegateFactory; a get() on it before the constructor sets its delegate
     * fails.
     */
    public Provider<FlowController> flowControllerProvider;
    /**
     * Not memoized, so each get() builds a new ExperimentationController; its only consumer here
     * is the memoized predicate list, so one is built per component.
     */
    public Provider<ExperimentationController> experimentationControllerProvider;
    public Provider<List<Object>> providePredicateModulesProvider;
    public Provider<Context> contextProvider;
    public Provider<IMetricsClient> provideMetricClientProvider;
    /**
     * Bare factory; the memoized interface binding below is what the FlowController actually
     * receives.
     */
    public Provider<QuickJSExpressionEvaluator> quickJSExpressionEvaluatorProvider;
    public Provider<IExpressionEvaluator> provideExpressionEvaluatorProvider;
    /**
     * Memoized, so NavigationController and anything else pulling from this provider share one
     * stack.
     */
    public Provider<Stack<FlowState>> provideNavigationStackProvider;
    public Provider<P11OCSClient> provideP11OCSClientProvider;
    /**
     * One Jackson ObjectMapper, shared by the OCS fetcher and the resource fetcher.
     */
    public Provider<ObjectMapper> provideJacksonObjectMapperProvider;
    public Provider<OcsConfigFetcher> ocsConfigFetcherProvider;
    public Provider<IConfigFetcher> bindOobeOnlineFetcherProvider;
    public Provider<ResourceHelper> resourceHelperProvider;
    public Provider<ResourceConfigFetcher.DefaultFlowNameProvider> defaultFlowNameProvider;
    public Provider<Map<String, ResourceConfigFetcher.IResourceNameProvider>> provideResourceNameProviderMapProvider;
    public Provider<ResourceConfigFetcher> resourceConfigFetcherProvider;
    public Provider<IConfigFetcher> bindOobeOfflineFetcherProvider;
    public Provider<OobeFlowConfigProvider> oobeFlowConfigProvider;
    public Provider<IConfigProvider> bindConfigProvider;
    /**
     * Built from the Context on first use and then shared; FlowConfigHandler is its consumer here.
     */
    public Provider<MAPAccountManager> provideMapAccountManagerProvider;
    public Provider<SharedPreferences> provideSharedPreferencesProvider;
    public Provider<FallbackConfigOverrideHandler> fallbackConfigOverrideHandlerProvider;
    public Provider<FlowConfigHandler> flowConfigHandlerProvider;
    public Provider<ExecutorService> provideSingleThreadedExecutorServiceProvider;
    public Provider<ListeningExecutorService> provideListeningExecutorServiceProvider;
    public Provider<Map<String, INavigationEventsListener>> provideNavigationEventsListenerMapProvider;
    public Provider<NavigationController> navigationControllerProvider;
    public Provider<INavigationController> navigationControllerProvider2;

    public DaggerModuleFlowControllerComponent(Context context, List<Object> predicateModules, DaggerModuleFlowControllerComponent$1 unused) {
        this.predicateModulesProvider = InstanceFactory.create(predicateModules);
        // The flow controller is bound later, as the experimentation controller already needs a provider for it.
        this.flowControllerProvider = new DelegateFactory<>();
        // The factory only stores the provider and does not call it, so handing it the still-empty
        // delegate is allowed.
        this.experimentationControllerProvider = new ExperimentationController_Factory(this.flowControllerProvider);
        // Cycle: predicate modules need ExperimentationController, which needs FlowController,
        // which, as bound below, needs the evaluator, which needs these predicate modules.
        // Memoizing here means the experimentation controller is appended to the caller's list
        // only once.
        this.providePredicateModulesProvider = DoubleCheck.provider(new EvaluationEngineModule_ProvidePredicateModulesFactory(this.predicateModulesProvider, this.experimentationControllerProvider));
        this.contextProvider = InstanceFactory.create(context);
        this.provideMetricClientProvider = DoubleCheck.provider(new NavigationModule_ProvideMetricClientFactory(this.contextProvider));
        this.quickJSExpressionEvaluatorProvider = new QuickJSExpressionEvaluator_Factory(this.provideQuickJSProvider, this.provideFunctionDiscoverersProvider, this.providePredicateModulesProvider, this.provideMetricClientProvider);
        // The raw cast widens the concrete evaluator factory to the interface type; DoubleCheck
        // then makes the IExpressionEvaluator binding one shared evaluator.
        this.provideExpressionEvaluatorProvider = DoubleCheck.provider((Provider) this.quickJSExpressionEvaluatorProvider);
        // Must run after the evaluator provider is assigned, because the FlowController factory
        // captures it now; from here on, flowControllerProvider yields one memoized
        // FlowController.
        DelegateFactory.setDelegate(this.flowControllerProvider, DoubleCheck.provider(new FlowController_Factory(this.provideExpressionEvaluatorProvider)));
        this.provideNavigationStackProvider = DoubleCheck.provider(NavigationModule_ProvideNavigationStackFactory.InstanceHolder.INSTANCE);
        this.provideP11OCSClientProvider = DoubleCheck.provider(new ConfigModule_ProvideP11OCSClientFactory(this.contextProvider));
        this.provideJacksonObjectMapperProvider = DoubleCheck.provider(ConfigModule_ProvideJacksonObjectMapperFactory.InstanceHolder.INSTANCE);
        // Not memoized itself; the online-fetcher binding below wraps it, so one OcsConfigFetcher
        // serves the config provider.
        this.ocsConfigFetcherProvider = new OcsConfigFetcher_Factory(this.provideP11OCSClientProvider, this.provideJacksonObjectMapperProvider);
        this.bindOobeOnlineFetcherProvider = DoubleCheck.provider((Provider) this.ocsConfigFetcherProvider);
        this.resourceHelperProvider = new ResourceHelper_Factory(this.contextProvider);
        // The default flow name provider is unmemoized and gets the shared flavour helper
        // instance.
        this.defaultFlowNameProvider = new ResourceConfigFetcher_DefaultFlowNameProvider_Factory(FlowConfigFlavourHelper_Factory.InstanceHolder.INSTANCE);
        // The resource name map is built once and shared; its values come from the network flow
        // name provider factory.
        this.provideResourceNameProviderMapProvider = DoubleCheck.provider(new ConfigModule_ProvideResourceNameProviderMapFactory(ResourceConfigFetcher_NetworkFlowNameProvider_Factory.InstanceHolder.INSTANCE));
        this.resourceConfigFetcherProvider = new ResourceConfigFetcher_Factory(this.resourceHelperProvider, this.provideJacksonObjectMapperProvider, this.defaultFlowNameProvider, this.provideResourceNameProviderMapProvider);
        this.bindOobeOfflineFetcherProvider = DoubleCheck.provider((Provider) this.resourceConfigFetcherProvider);
        // Both fetchers reach OobeFlowConfigProvider through their memoized interface bindings, so
        // the config provider holds shared instances.
        this.oobeFlowConfigProvider = new OobeFlowConfigProvider_Factory(this.bindOobeOnlineFetcherProvider, this.bindOobeOfflineFetcherProvider);
        this.bindConfigProvider = DoubleCheck.provider((Provider) this.oobeFlowConfigProvider);
        this.provideMapAccountManagerProvider = DoubleCheck.provider(new ConfigModule_ProvideMapAccountManagerFactory(this.contextProvider));
        // Uses the static create helper rather than the constructor; both only store the Context
        // provider.
        this.provideSharedPreferencesProvider = DoubleCheck.provider(FallbackOverrideModule_ProvideSharedPreferencesFactory.create(this.contextProvider));
        this.fallbackConfigOverrideHandlerProvider = DoubleCheck.provider(FallbackConfigOverrideHandler_Factory.create(this.provideSharedPreferencesProvider));
        // Not memoized, so each get() builds a new FlowConfigHandler over the shared config
        // provider, account manager and fallback override handler.
        this.flowConfigHandlerProvider = new FlowConfigHandler_Factory(this.bindConfigProvider, this.contextProvider, this.provideMapAccountManagerProvider, this.fallbackConfigOverrideHandlerProvider);
        this.provideSingleThreadedExecutorServiceProvider = DoubleCheck.provider(NavigationModule_ProvideSingleThreadedExecutorServiceFactory.InstanceHolder.INSTANCE);
        // The listening executor wraps the one memoized ExecutorService, so all navigation work
        // submitted through it runs on that same underlying executor.
        this.provideListeningExecutorServiceProvider = DoubleCheck.provider(new NavigationModule_ProvideListeningExecutorServiceFactory(this.provideSingleThreadedExecutorServiceProvider));
        this.provideNavigationEventsListenerMapProvider = DoubleCheck.provider(NavigationModule_ProvideNavigationEventsListenerMapFactory.InstanceHolder.INSTANCE);
        // The Bundle factory is passed unmemoized, so each NavigationController build gets a fresh
        // Bundle; flowControllerProvider is the delegate, which is set by this point.
        this.navigationControllerProvider = new NavigationController_Factory(this.flowControllerProvider, this.provideNavigationStackProvider, this.flowConfigHandlerProvider, this.provideListeningExecutorServiceProvider, this.provideNavigationEventsListenerMapProvider, NavigationModule_ProvideBundleFactory.InstanceHolder.INSTANCE, this.contextProvider);
        // Memoizing the INavigationController binding means one NavigationController per
        // component, and through it a single FlowConfigHandler and Bundle.
        this.navigationControllerProvider2 = DoubleCheck.provider((Provider) this.navigationControllerProvider);
    }
}
