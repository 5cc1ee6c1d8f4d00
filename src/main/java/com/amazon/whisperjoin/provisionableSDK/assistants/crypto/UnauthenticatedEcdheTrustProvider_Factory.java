/*
 * Implements dagger.internal.Factory by building a new UnauthenticatedEcdheTrustProvider whenever
 * get() runs, pulling a serializer, authenticated provisioning data and an AES-GCM cipher from
 * three injected providers. The static create method only wraps the constructor.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnauthenticatedEcdheTrustProvider_Factory implements Factory<UnauthenticatedEcdheTrustProvider> {
  /**
   * Supplies the first constructor argument of each built trust provider.
   */
  public final Provider<Serializer> serializerProvider;

  public final Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider;

  public final Provider<AesGcmCipher> aesGcmCipherProvider;

  public UnauthenticatedEcdheTrustProvider_Factory(
      Provider<Serializer> serializerProvider,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<AesGcmCipher> aesGcmCipherProvider) {
    this.serializerProvider = serializerProvider;
    this.authenticatedProvisioningDataProvider = authenticatedProvisioningDataProvider;
    this.aesGcmCipherProvider = aesGcmCipherProvider;
  }

  @Override
  public UnauthenticatedEcdheTrustProvider get() {
    // Every call asks all three providers again, so whether built instances share a serializer,
    // data or cipher depends on how those providers are scoped; argument order must match the
    // constructor's.
    return new UnauthenticatedEcdheTrustProvider(serializerProvider.get(), authenticatedProvisioningDataProvider.get(), aesGcmCipherProvider.get());
  }

  /**
   * Returns the same thing as calling the constructor with these providers.
   */
  public static Factory<UnauthenticatedEcdheTrustProvider> create(
      Provider<Serializer> serializerProvider,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<AesGcmCipher> aesGcmCipherProvider) {
    return new UnauthenticatedEcdheTrustProvider_Factory(serializerProvider, authenticatedProvisioningDataProvider, aesGcmCipherProvider);
  }
}
