/*
 * Dagger factory that supplies a CustomerAttributeStore for the application Context from its
 * provider.
 */
package com.amazon.tv.ocs.client.di;

import android.content.Context;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvidesCustomerAttributeStoreFactory
    implements Factory<CustomerAttributeStore> {
  public final Provider<Context> applicationContextProvider;

  public NetworkModule_ProvidesCustomerAttributeStoreFactory(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public CustomerAttributeStore get() {
    // The store comes from the static getInstance call rather than a constructor, and the null
    // check turns a missing store into a NullPointerException at injection time.
    CustomerAttributeStore store = CustomerAttributeStore.getInstance(applicationContextProvider.get());
    Preconditions.checkNotNullFromProvides(store);
    return store;
  }
}
