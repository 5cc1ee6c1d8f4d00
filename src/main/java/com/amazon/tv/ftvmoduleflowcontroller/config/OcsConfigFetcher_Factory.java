/*
 * Dagger factory for OcsConfigFetcher that holds providers for the OCS client and the JSON mapper;
 * each get() obtains one of each and constructs a new fetcher, passing the client first and the
 * mapper second as the constructor expects.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import com.amazon.tv.ocs.client.client.P11OCSClient;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OcsConfigFetcher_Factory implements Factory<OcsConfigFetcher> {
  public final Provider<P11OCSClient> mP11OCSClientProvider;

  public final Provider<ObjectMapper> mObjectMapperProvider;

  public OcsConfigFetcher_Factory(Provider<P11OCSClient> mP11OCSClientProvider,
      Provider<ObjectMapper> mObjectMapperProvider) {
    this.mP11OCSClientProvider = mP11OCSClientProvider;
    this.mObjectMapperProvider = mObjectMapperProvider;
  }

  @Override
  public OcsConfigFetcher get() {
    return new OcsConfigFetcher(mP11OCSClientProvider.get(), mObjectMapperProvider.get());
  }
}
