/*
 * Dagger factory that turns the provided Retrofit into a P11OobeCloudService implementation and
 * wraps it in P11OobeCloudServiceClientImp.
 */
package com.amazon.tv.ocs.client.di;

import com.amazon.p11.ocs.api.P11OobeCloudService;
import com.amazon.p11.ocs.api.P11OobeCloudServiceClientImp;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideOcsServiceFactory
    implements Factory<P11OobeCloudServiceClientImp> {
  public final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideOcsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public P11OobeCloudServiceClientImp get() {
    Retrofit retrofit = retrofitProvider.get();
    // Retrofit.create builds a dynamic proxy for the interface and throws IllegalArgumentException
    // if P11OobeCloudService is not an interface.
    P11OobeCloudServiceClientImp service =
        new P11OobeCloudServiceClientImp(retrofit.create(P11OobeCloudService.class));
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
