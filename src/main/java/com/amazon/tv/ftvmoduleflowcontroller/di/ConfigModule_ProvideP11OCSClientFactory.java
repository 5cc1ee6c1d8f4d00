/*
 * Builds a P11OCSClient for Dagger by assembling the whole OCS client dependency graph inside
 * get() from a single Context. Providers for Gson, shared preferences, metrics, account and token
 * services, interceptors, the HTTP client, Retrofit and the service are wired bottom-up, each
 * taking the providers it depends on. The finished client combines a Retry policy, a
 * DeviceContextAdapter and an OCSFlowConfigFetcher. The DoubleCheck caches are created anew on
 * every get() call, so their cached values are not shared between clients built by separate calls.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.p11.ocs.api.P11OobeCloudService;
import com.amazon.p11.spy.retries.ExponentialBackoffStrategyFactory;
import com.amazon.p11.spy.retries.HttpRetryExceptionStrategyFactory;
import com.amazon.p11.spy.retries.Retry;
import com.amazon.tv.ocs.client.adapter.DeviceContextAdapter;
import com.amazon.tv.ocs.client.client.P11OCSClient;
import com.amazon.tv.ocs.client.client.retry.RetrofitResponseCodeRetryResultStrategyFactory;
import com.amazon.tv.ocs.client.di.DataModule_ProvideGsonFactory;
import com.amazon.tv.ocs.client.di.DataModule_ProvideOcsSharedPreferencesFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvideInterceptorsFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvideMetricClientFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvideOcsServiceFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvideOkHttpClientFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvideRetrofitFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvidesCustomerAttributeStoreFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvidesMAPAccountManagerFactory;
import com.amazon.tv.ocs.client.di.NetworkModule_ProvidesTokenManagementFactory;
import com.amazon.tv.ocs.client.helper.MAPHelper_Factory;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.ocs.client.helper.OCSFlowConfigFetcher;
import com.amazon.tv.ocs.client.helper.URLProvider_Factory;
import com.amazon.tv.ocs.client.interceptor.CoralHeadersInterceptor_Factory;
import com.amazon.tv.ocs.client.interceptor.HostSelectionInterceptor_Factory;
import com.amazon.tv.ocs.client.interceptor.MAPTokenInterceptor_Factory;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import dagger.internal.Preconditions;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ConfigModule_ProvideP11OCSClientFactory implements Factory<P11OCSClient> {
  /**
   * Only the Context comes from outside; every other part of the client is created inside get().
   */
  public final Provider<Context> contextProvider;

  public ConfigModule_ProvideP11OCSClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public P11OCSClient get() {
    Context context = contextProvider.get();
    // Failing here stops the method before any part of the graph is built.
    if (context == null) {
      throw new NullPointerException();
    }
    // Builds the OCS client's dependency graph in place.
    Provider gsonProvider = DoubleCheck.provider(DataModule_ProvideGsonFactory.InstanceHolder.INSTANCE);
    // Wraps the Context that was already fetched as a Factory, so the module factories that expect
    // providers can all share it.
    Factory contextFactory = InstanceFactory.create(context);
    Provider preferencesProvider = DoubleCheck.provider(DataModule_ProvideOcsSharedPreferencesFactory.create(contextFactory));
    Provider metricsClientProvider = DoubleCheck.provider(new NetworkModule_ProvideMetricClientFactory(contextFactory));
    Provider accountManagerProvider = DoubleCheck.provider(new NetworkModule_ProvidesMAPAccountManagerFactory(contextFactory));
    Provider tokenManagementProvider = DoubleCheck.provider(new NetworkModule_ProvidesTokenManagementFactory(contextFactory));
    Provider customerAttributeStoreProvider = DoubleCheck.provider(new NetworkModule_ProvidesCustomerAttributeStoreFactory(contextFactory));
    // Unlike the DoubleCheck-wrapped providers, mapHelperFactory is passed unwrapped to both
    // urlProviderFactory and tokenInterceptorFactory, so no caching is added here for the helper
    // they use.
    MAPHelper_Factory mapHelperFactory = new MAPHelper_Factory(accountManagerProvider, tokenManagementProvider, customerAttributeStoreProvider);
    URLProvider_Factory urlProviderFactory = new URLProvider_Factory(mapHelperFactory);
    HostSelectionInterceptor_Factory hostSelectionFactory = new HostSelectionInterceptor_Factory(urlProviderFactory);
    MAPTokenInterceptor_Factory tokenInterceptorFactory = new MAPTokenInterceptor_Factory(mapHelperFactory, contextFactory);
    Provider loggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideHttpLoggingInterceptorFactory.InstanceHolder.INSTANCE);
    CoralHeadersInterceptor_Factory coralHeadersFactory = CoralHeadersInterceptor_Factory.InstanceHolder.INSTANCE;
    // The interceptor list takes four sources in this argument order; the HTTP client, Retrofit
    // and service providers below each take the one before, forming a chain from the interceptors
    // to the P11OobeCloudService.
    Provider interceptorsProvider = DoubleCheck.provider(new NetworkModule_ProvideInterceptorsFactory(coralHeadersFactory, hostSelectionFactory,
        tokenInterceptorFactory, loggingInterceptorProvider));
    Provider okHttpClientProvider = DoubleCheck.provider(new NetworkModule_ProvideOkHttpClientFactory(interceptorsProvider));
    Provider retrofitProvider = DoubleCheck.provider(new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider));
    Provider serviceProvider = DoubleCheck.provider(new NetworkModule_ProvideOcsServiceFactory(retrofitProvider));
    RetrofitResponseCodeRetryResultStrategyFactory resultStrategyFactory = new RetrofitResponseCodeRetryResultStrategyFactory();
    HttpRetryExceptionStrategyFactory exceptionStrategyFactory = new HttpRetryExceptionStrategyFactory();
    // The backoff settings are fixed literals, so changing them alters retry timing for every
    // client this factory builds.
    ExponentialBackoffStrategyFactory backoffStrategyFactory = new ExponentialBackoffStrategyFactory(100L, 1000L, 3L);
    // Retry receives the response-code result strategy, the HTTP exception strategy and the
    // backoff strategy, in that constructor order.
    Retry retry = new Retry(resultStrategyFactory, exceptionStrategyFactory, backoffStrategyFactory);
    // checkNotNullFromProvides throws a NullPointerException when given null, enforcing Dagger's
    // rule that provided values are non-null.
    Preconditions.checkNotNullFromProvides(retry);
    DeviceContextAdapter adapter = new DeviceContextAdapter();
    // The casts are needed because the providers above are raw types, and these are the only get()
    // calls this method makes on those wrappers.
    Gson gson = (Gson) gsonProvider.get();
    SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
    OCSCache cache = new OCSCache(preferences);
    IMetricsClient metricsClient = (IMetricsClient) metricsClientProvider.get();
    P11OobeCloudService service = (P11OobeCloudService) serviceProvider.get();
    // The service, and with it the interceptor-to-Retrofit chain built above, reaches the client
    // only through this fetcher.
    OCSFlowConfigFetcher fetcher = new OCSFlowConfigFetcher(gson, cache, metricsClient, service);
    P11OCSClient ocsClient = new P11OCSClient(retry, adapter, fetcher);
    Preconditions.checkNotNullFromProvides(ocsClient);
    return ocsClient;
  }
}
