/*
 * Supplies the JPAKE round-one trust provider for provisioning commands and responses. It pulls
 * authenticated provisioning data and a serializer from their providers and hands both to
 * ProvisionableSdkModule.provideJPAKERound1TrustProvider. The static create method and the
 * constructor build the same factory. Each get() call queries both providers again and invokes the
 * module again.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisionableSdkModule_ProvideJPAKERound1TrustProviderFactory
    implements Factory<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> {
  public final ProvisionableSdkModule module;

  public final Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider;

  public final Provider<Serializer> serializerProvider;

  public ProvisionableSdkModule_ProvideJPAKERound1TrustProviderFactory(
      ProvisionableSdkModule module,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<Serializer> serializerProvider) {
    this.module = module;
    this.authenticatedProvisioningDataProvider = authenticatedProvisioningDataProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> get() {
    // Java evaluates arguments left to right, so the provisioning data provider is queried before
    // the serializer provider; if either provider throws, the module method is never reached.
    TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> providedJPAKERound1TrustProvider =
        module.provideJPAKERound1TrustProvider(authenticatedProvisioningDataProvider.get(), serializerProvider.get());
    // Rejecting null here means callers of get() never receive a null trust provider; a null from
    // the module surfaces as a NullPointerException when the value is requested.
    if (providedJPAKERound1TrustProvider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedJPAKERound1TrustProvider;
  }

  public static Factory<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> create(
      ProvisionableSdkModule module,
      Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
      Provider<Serializer> serializerProvider) {
    return new ProvisionableSdkModule_ProvideJPAKERound1TrustProviderFactory(module, authenticatedProvisioningDataProvider, serializerProvider);
  }
}
