/*
 * Fills the five field-injected dependencies of an already constructed
 * ProvisionerSessionManagerImpl: event reporter, context, Wi-Fi assistant, metrics manager and
 * network sync token fetcher. This can happen in one of two ways. injectMembers pulls a value from
 * each stored provider, while the static per-field setters take values directly, and
 * ProvisionerSessionManagerImpl_Factory.get() calls those setters. The setters write the fields
 * without going through a method, so the fields must stay visible within this package. The
 * serializer is never set here; it has to come from the constructor.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.content.Context;

import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;
import com.amazon.whisperjoin.provisionableSDK.reporting.ProvisionableEventReporting;
import com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken.NetworkSyncTokenFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvisionerSessionManagerImpl_MembersInjector implements MembersInjector<ProvisionerSessionManagerImpl> {
  /**
   * Providers are only stored at construction and are asked for values each time injectMembers
   * runs.
   */
  public final Provider<ProvisionableEventReporting> mEventReporterProvider;

  public final Provider<Context> mContextProvider;

  public final Provider<WifiAssistant> mWifiAssistantProvider;

  public final Provider<MetricsManager> mMetricsManagerProvider;

  public final Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider;

  public ProvisionerSessionManagerImpl_MembersInjector(
      Provider<ProvisionableEventReporting> mEventReporterProvider,
      Provider<Context> mContextProvider, Provider<WifiAssistant> mWifiAssistantProvider,
      Provider<MetricsManager> mMetricsManagerProvider,
      Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider) {
    this.mEventReporterProvider = mEventReporterProvider;
    this.mContextProvider = mContextProvider;
    this.mWifiAssistantProvider = mWifiAssistantProvider;
    this.mMetricsManagerProvider = mMetricsManagerProvider;
    this.mNetworkSyncTokenFetcherProvider = mNetworkSyncTokenFetcherProvider;
  }

  /**
   * Static entry point that wraps the constructor and calls none of the providers.
   */
  public static MembersInjector<ProvisionerSessionManagerImpl> create(
      Provider<ProvisionableEventReporting> mEventReporterProvider,
      Provider<Context> mContextProvider, Provider<WifiAssistant> mWifiAssistantProvider,
      Provider<MetricsManager> mMetricsManagerProvider,
      Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider) {
    return new ProvisionerSessionManagerImpl_MembersInjector(mEventReporterProvider, mContextProvider, mWifiAssistantProvider, mMetricsManagerProvider, mNetworkSyncTokenFetcherProvider);
  }

  /**
   * The instance must already be constructed, since only its fields are written. Calling this
   * again replaces all five fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(ProvisionerSessionManagerImpl instance) {
    injectMEventReporter(instance, mEventReporterProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMWifiAssistant(instance, mWifiAssistantProvider.get());
    injectMMetricsManager(instance, mMetricsManagerProvider.get());
    injectMNetworkSyncTokenFetcher(instance, mNetworkSyncTokenFetcherProvider.get());
  }

  /**
   * Each static setter assigns its value with no check, so a null argument leaves the field null,
   * and an earlier value is overwritten.
   */
  public static void injectMEventReporter(ProvisionerSessionManagerImpl instance,
      ProvisionableEventReporting mEventReporter) {
    instance.mEventReporter = mEventReporter;
  }

  public static void injectMContext(ProvisionerSessionManagerImpl instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMWifiAssistant(ProvisionerSessionManagerImpl instance,
      WifiAssistant mWifiAssistant) {
    instance.mWifiAssistant = mWifiAssistant;
  }

  public static void injectMMetricsManager(ProvisionerSessionManagerImpl instance,
      MetricsManager mMetricsManager) {
    instance.mMetricsManager = mMetricsManager;
  }

  public static void injectMNetworkSyncTokenFetcher(ProvisionerSessionManagerImpl instance,
      NetworkSyncTokenFetcher mNetworkSyncTokenFetcher) {
    instance.mNetworkSyncTokenFetcher = mNetworkSyncTokenFetcher;
  }
}
