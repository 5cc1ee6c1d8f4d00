/*
 * Supplies the unauthenticated ECDHE trust provider. It collects a serializer, authenticated
 * provisioning data and an AES-GCM cipher from their providers and passes them to
 * ProvisionableSdkModule.provideUnauthenticatedEcdheTrustProvider. Each get() call re-queries all
 * three providers and calls the module again. A null result is turned into a NullPointerException.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisionableSdkModule_ProvideUnauthenticatedEcdheTrustProviderFactory
    implements Factory<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> {
  public final ProvisionableSdkModule module;

  /**
   * The parameter order here, serializer first and provisioning data second, is the reverse of the
   * JPAKE round-one factory. Wiring code must follow each factory's own create signature.
   */
  public final Provider<Serializer> serializerProvider;

  public final Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider;

  public final Provider<AesGcmCipher> aesGcmCipherProvider;

  public ProvisionableSdkModule_ProvideUnauthenticatedEcdheTrustProviderFactory(
      ProvisionableSdkModule module,
      Provider<Serializer> serializerProvider,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<AesGcmCipher> aesGcmCipherProvider) {
    this.module = module;
    this.serializerProvider = serializerProvider;
    this.authenticatedProvisioningDataProvider = authenticatedProvisioningDataProvider;
    this.aesGcmCipherProvider = aesGcmCipherProvider;
  }

  @Override
  public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> get() {
    // Left-to-right evaluation fetches the serializer, then the provisioning data, then the
    // cipher. If any provider throws, the later ones are not queried and the module is not called.
    TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> providedUnauthenticatedEcdheTrustProvider =
        module.provideUnauthenticatedEcdheTrustProvider(serializerProvider.get(), authenticatedProvisioningDataProvider.get(), aesGcmCipherProvider.get());
    // Failing here keeps a null trust provider from reaching any consumer.
    if (providedUnauthenticatedEcdheTrustProvider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedUnauthenticatedEcdheTrustProvider;
  }

  public static Factory<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> create(
      ProvisionableSdkModule module, Provider<Serializer> serializerProvider,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<AesGcmCipher> aesGcmCipherProvider) {
    return new ProvisionableSdkModule_ProvideUnauthenticatedEcdheTrustProviderFactory(module, serializerProvider, authenticatedProvisioningDataProvider, aesGcmCipherProvider);
  }
}
