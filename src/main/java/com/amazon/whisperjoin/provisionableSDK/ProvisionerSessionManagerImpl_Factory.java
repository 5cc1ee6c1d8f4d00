/*
 * Builds a ProvisionerSessionManagerImpl in two stages: it constructs the object with only a
 * Serializer, then fills its five remaining dependencies through the static setters of
 * ProvisionerSessionManagerImpl_MembersInjector. The six providers are stored when the factory is
 * created, but none is called until get() runs. Each call to get() asks every provider for a value
 * again and returns a new instance.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.content.Context;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;
import com.amazon.whisperjoin.provisionableSDK.reporting.ProvisionableEventReporting;
import com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken.NetworkSyncTokenFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisionerSessionManagerImpl_Factory implements Factory<ProvisionerSessionManagerImpl> {
  /**
   * The serializer is the only dependency passed to the constructor; the other five providers feed
   * fields that are assigned after construction.
   */
  public final Provider<Serializer> serializerProvider;

  public final Provider<ProvisionableEventReporting> mEventReporterProvider;

  public final Provider<Context> mContextProvider;

  public final Provider<WifiAssistant> mWifiAssistantProvider;

  public final Provider<MetricsManager> mMetricsManagerProvider;

  public final Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider;

  public ProvisionerSessionManagerImpl_Factory(Provider<Serializer> serializerProvider,
      Provider<ProvisionableEventReporting> mEventReporterProvider,
      Provider<Context> mContextProvider, Provider<WifiAssistant> mWifiAssistantProvider,
      Provider<MetricsManager> mMetricsManagerProvider,
      Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider) {
    this.serializerProvider = serializerProvider;
    this.mEventReporterProvider = mEventReporterProvider;
    this.mContextProvider = mContextProvider;
    this.mWifiAssistantProvider = mWifiAssistantProvider;
    this.mMetricsManagerProvider = mMetricsManagerProvider;
    this.mNetworkSyncTokenFetcherProvider = mNetworkSyncTokenFetcherProvider;
  }

  @Override
  public ProvisionerSessionManagerImpl get() {
    // Construction must come first because the injector methods write fields on an instance that
    // already exists.
    ProvisionerSessionManagerImpl instance = newProvisionerSessionManagerImpl(serializerProvider.get());
    // Fields are set in a fixed order: event reporter, context, Wi-Fi assistant, metrics manager,
    // then token fetcher. If a provider throws, get() returns nothing, and the half-filled
    // instance is never handed out.
    ProvisionerSessionManagerImpl_MembersInjector.injectMEventReporter(instance, mEventReporterProvider.get());
    ProvisionerSessionManagerImpl_MembersInjector.injectMContext(instance, mContextProvider.get());
    ProvisionerSessionManagerImpl_MembersInjector.injectMWifiAssistant(instance, mWifiAssistantProvider.get());
    ProvisionerSessionManagerImpl_MembersInjector.injectMMetricsManager(instance, mMetricsManagerProvider.get());
    ProvisionerSessionManagerImpl_MembersInjector.injectMNetworkSyncTokenFetcher(instance, mNetworkSyncTokenFetcherProvider.get());
    return instance;
  }

  /**
   * Only stores the six providers, so creating the factory resolves no dependency.
   */
  public static Factory<ProvisionerSessionManagerImpl> create(
      Provider<Serializer> serializerProvider,
      Provider<ProvisionableEventReporting> mEventReporterProvider,
      Provider<Context> mContextProvider, Provider<WifiAssistant> mWifiAssistantProvider,
      Provider<MetricsManager> mMetricsManagerProvider,
      Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider) {
    return new ProvisionerSessionManagerImpl_Factory(serializerProvider, mEventReporterProvider, mContextProvider, mWifiAssistantProvider, mMetricsManagerProvider, mNetworkSyncTokenFetcherProvider);
  }

  /**
   * Shared construction step used by get(), so the serializer-only constructor is called in a
   * single place.
   */
  public static ProvisionerSessionManagerImpl newProvisionerSessionManagerImpl(
      Serializer serializer) {
    return new ProvisionerSessionManagerImpl(serializer);
  }
}
