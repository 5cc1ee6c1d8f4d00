/*
 * Dagger factory for JPAKETrustProvider. It holds providers for the provisioning data and the
 * serializer, and each get() call reads both providers and constructs a new trust provider. The
 * static create method wraps the two providers in a new factory.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JPAKETrustProvider_Factory implements Factory<JPAKETrustProvider> {
  public final Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider;

  public final Provider<Serializer> serializerProvider;

  public JPAKETrustProvider_Factory(
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<Serializer> serializerProvider) {
    this.authenticatedProvisioningDataProvider = authenticatedProvisioningDataProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public JPAKETrustProvider get() {
    // Each call builds a separate instance, so round flags and negotiator state are never shared
    // between results of get().
    return new JPAKETrustProvider(authenticatedProvisioningDataProvider.get(), serializerProvider.get());
  }

  public static Factory<JPAKETrustProvider> create(
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<Serializer> serializerProvider) {
    return new JPAKETrustProvider_Factory(authenticatedProvisioningDataProvider, serializerProvider);
  }
}
