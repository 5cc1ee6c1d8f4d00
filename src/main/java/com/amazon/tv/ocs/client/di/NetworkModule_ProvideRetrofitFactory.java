/*
 * Dagger factory that builds a Retrofit instance on the provided OkHttpClient, with a fixed base
 * URL and a Gson JSON converter.
 */
package com.amazon.tv.ocs.client.di;

import dagger.internal.Preconditions;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  public final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    OkHttpClient client = okHttpClientProvider.get();
    Retrofit retrofit = new Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(new Gson()))
        .baseUrl("https://flow-config.example")
        .client(client)
        .build();
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
