/*
 * Wraps ProvisionableSdkModule.provideAuthenticatedEcdheTrustProvider as a Dagger Factory. On
 * every get() it draws one value each from its Serializer, AuthenticatedProvisioningData and
 * AesGcmCipher providers and passes them to the module, which builds a new
 * AuthenticatedEcdheTrustProvider. The result is typed as the generic TrustProvider, the same type
 * the JPAKE and unauthenticated ECDHE methods return.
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

public final class ProvisionableSdkModule_ProvideAuthenticatedEcdheTrustProviderFactory implements Factory<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> {
  public final ProvisionableSdkModule module;

  public final Provider<Serializer> serializerProvider;

  /**
   * ProvisionableSdkModule_ProvideAuthenticatedProvisioningDataFactory returns a new object on
   * each call, so passing that factory here gives this trust provider its own instance.
   */
  public final Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider;

  public final Provider<AesGcmCipher> aesGcmCipherProvider;

  /**
   * Stores the references only; nothing is resolved until get() runs.
   */
  public ProvisionableSdkModule_ProvideAuthenticatedEcdheTrustProviderFactory(
      ProvisionableSdkModule module,
      Provider<Serializer> serializerProvider,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<AesGcmCipher> aesGcmCipherProvider) {
    this.module = module;
    this.serializerProvider = serializerProvider;
    this.authenticatedProvisioningDataProvider = authenticatedProvisioningDataProvider;
    this.aesGcmCipherProvider = aesGcmCipherProvider;
  }

  /**
   * Arguments are fetched left to right: serializer, then provisioning data, then cipher. The
   * three types differ, so the compiler checks that they match the module method's parameters. A
   * null trust provider throws a NullPointerException.
   */
  @Override
  public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> get() {    TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> provided = module.provideAuthenticatedEcdheTrustProvider(serializerProvider.get(), authenticatedProvisioningDataProvider.get(), aesGcmCipherProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  /**
   * Equivalent to the constructor and takes the same argument order.
   */
  public static Factory<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> create(
      ProvisionableSdkModule module,
      Provider<Serializer> serializerProvider,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<AesGcmCipher> aesGcmCipherProvider) {
    return new ProvisionableSdkModule_ProvideAuthenticatedEcdheTrustProviderFactory(module, serializerProvider, authenticatedProvisioningDataProvider, aesGcmCipherProvider);  }
}
