/*
 * Dagger factory for OobeFlowConfigProvider. Both providers share the IConfigFetcher type, so only
 * position tells them apart: get() passes the online one first and the offline one second, and
 * swapping them would make FlowConfigHandler treat the offline source as the cloud one.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeFlowConfigProvider_Factory implements Factory<OobeFlowConfigProvider> {
  public final Provider<IConfigFetcher> onlineConfigFetcherProvider;

  public final Provider<IConfigFetcher> offlineConfigFetcherProvider;

  public OobeFlowConfigProvider_Factory(Provider<IConfigFetcher> onlineConfigFetcherProvider,
      Provider<IConfigFetcher> offlineConfigFetcherProvider) {
    this.onlineConfigFetcherProvider = onlineConfigFetcherProvider;
    this.offlineConfigFetcherProvider = offlineConfigFetcherProvider;
  }

  @Override
  public OobeFlowConfigProvider get() {
    return new OobeFlowConfigProvider(onlineConfigFetcherProvider.get(), offlineConfigFetcherProvider.get());
  }
}
