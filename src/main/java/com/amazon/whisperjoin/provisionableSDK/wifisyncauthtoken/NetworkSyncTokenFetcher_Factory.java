/*
 * Dependency injection factory that builds a NetworkSyncTokenFetcher from the provided DSSClient
 * and KeyUtils. Each get call asks both providers again and returns a new fetcher, so whether the
 * client is shared depends on how the providers are scoped.
 */
package com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken;

import com.amazon.whispercloak.KeyUtils;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkSyncTokenFetcher_Factory implements Factory<NetworkSyncTokenFetcher> {
  public final Provider<DSSClient> dssClientProvider;

  public final Provider<KeyUtils> keyUtilsProvider;

  public NetworkSyncTokenFetcher_Factory(Provider<DSSClient> dssClientProvider,
      Provider<KeyUtils> keyUtilsProvider) {
    this.dssClientProvider = dssClientProvider;
    this.keyUtilsProvider = keyUtilsProvider;
  }

  @Override
  public NetworkSyncTokenFetcher get() {
    return new NetworkSyncTokenFetcher(dssClientProvider.get(), keyUtilsProvider.get());
  }

  /**
   * Static entry point that wraps the two providers; it calls neither of them until get.
   */
  public static Factory<NetworkSyncTokenFetcher> create(Provider<DSSClient> dssClientProvider,
      Provider<KeyUtils> keyUtilsProvider) {
    return new NetworkSyncTokenFetcher_Factory(dssClientProvider, keyUtilsProvider);
  }
}
