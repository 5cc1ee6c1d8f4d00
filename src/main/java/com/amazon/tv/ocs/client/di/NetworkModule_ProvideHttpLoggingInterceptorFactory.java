/*
 * Dagger factory that builds a fresh HttpLoggingInterceptor at BASIC level on each get(); the
 * single InstanceHolder factory is created lazily when the holder class is first accessed.
 */
package com.amazon.tv.ocs.client.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideHttpLoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    // The interceptor logs through its default logger, because none is passed to the constructor.
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    // BASIC logs request and response lines only, never headers or bodies.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }

  public static final class InstanceHolder {
    public static final NetworkModule_ProvideHttpLoggingInterceptorFactory INSTANCE = new NetworkModule_ProvideHttpLoggingInterceptorFactory();
  }
}
