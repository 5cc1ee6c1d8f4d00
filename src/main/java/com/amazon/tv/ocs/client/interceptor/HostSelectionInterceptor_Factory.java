/*
 * Dagger factory for HostSelectionInterceptor that asks the stored URLProvider provider for a
 * value on each get() call and passes it to a new interceptor.
 */
package com.amazon.tv.ocs.client.interceptor;

import com.amazon.tv.ocs.client.helper.URLProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HostSelectionInterceptor_Factory implements Factory<HostSelectionInterceptor> {
  public final Provider<URLProvider> urlProvider;

  public HostSelectionInterceptor_Factory(Provider<URLProvider> urlProvider) {
    this.urlProvider = urlProvider;
  }

  @Override
  public HostSelectionInterceptor get() {
    return new HostSelectionInterceptor(urlProvider.get());
  }
}
