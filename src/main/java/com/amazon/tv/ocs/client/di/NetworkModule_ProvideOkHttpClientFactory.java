/*
 * Dagger factory that builds an OkHttpClient whose application interceptors come from the provided
 * list, with every other setting left at the builder's defaults.
 */
package com.amazon.tv.ocs.client.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final Provider<List<Interceptor>> interceptorsProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<List<Interceptor>> interceptorsProvider) {
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient get() {
    List<Interceptor> interceptors = interceptorsProvider.get();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Interceptors are added in list order, which is the order OkHttp runs them; an empty list
    // yields a client with none.
    for (Interceptor interceptor : interceptors) {
      builder.addInterceptor(interceptor);
    }
    OkHttpClient client = builder.build();
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
