/*
 * Assembles the ordered interceptor list that the OkHttpClient factory installs: coral headers,
 * host selection, MAP token, then HTTP logging. Each get() asks all four providers for their
 * instances and builds a new ArrayList. Callers can therefore change the list they receive without
 * affecting other calls.
 */
package com.amazon.tv.ocs.client.di;

import com.amazon.tv.ocs.client.interceptor.CoralHeadersInterceptor;
import com.amazon.tv.ocs.client.interceptor.HostSelectionInterceptor;
import com.amazon.tv.ocs.client.interceptor.MAPTokenInterceptor;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideInterceptorsFactory implements Factory<List<Interceptor>> {
  public final Provider<CoralHeadersInterceptor> coralHeadersInterceptorProvider;

  public final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  public final Provider<MAPTokenInterceptor> mapTokenInterceptorProvider;

  public final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public NetworkModule_ProvideInterceptorsFactory(
      Provider<CoralHeadersInterceptor> coralHeadersInterceptorProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider,
      Provider<MAPTokenInterceptor> mapTokenInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.coralHeadersInterceptorProvider = coralHeadersInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
    this.mapTokenInterceptorProvider = mapTokenInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public List<Interceptor> get() {
    // Every provider is resolved on every call before the list is built.
    CoralHeadersInterceptor coralHeadersInterceptor = coralHeadersInterceptorProvider.get();
    HostSelectionInterceptor hostSelectionInterceptor = hostSelectionInterceptorProvider.get();
    MAPTokenInterceptor mapTokenInterceptor = mapTokenInterceptorProvider.get();
    HttpLoggingInterceptor httpLoggingInterceptor = httpLoggingInterceptorProvider.get();
    // Order matters because OkHttp runs application interceptors in the order they are added. On a
    // request, CoralHeadersInterceptor runs first and HttpLoggingInterceptor last, so the log line
    // shows the request after the other three have handled it.
    List<Interceptor> interceptors = new ArrayList<>();
    interceptors.add(coralHeadersInterceptor);
    interceptors.add(hostSelectionInterceptor);
    interceptors.add(mapTokenInterceptor);
    interceptors.add(httpLoggingInterceptor);
    // The list was just created, so this check cannot fail.
    Preconditions.checkNotNullFromProvides(interceptors);
    return interceptors;
  }
}
