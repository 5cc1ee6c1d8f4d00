/*
 * Produces a ProvisionerSessionManager by fetching a Serializer from its provider and passing it
 * to ProvisionableSdkModule.provideProvisioningManager. The constructor only stores the module and
 * the provider, and no work happens until get(). Each get() repeats both the serializer lookup and
 * the module call.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisionableSdkModule_ProvideProvisioningManagerFactory implements Factory<ProvisionerSessionManager> {
  public final ProvisionableSdkModule module;

  public final Provider<Serializer> serializerProvider;

  public ProvisionableSdkModule_ProvideProvisioningManagerFactory(ProvisionableSdkModule module,
      Provider<Serializer> serializerProvider) {
    this.module = module;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public ProvisionerSessionManager get() {
    ProvisionerSessionManager providedProvisioningManager = module.provideProvisioningManager(serializerProvider.get());
    // The null check guarantees a non-null manager to anything that depends on this factory,
    // failing fast with a NullPointerException otherwise.
    if (providedProvisioningManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedProvisioningManager;
  }

  public static Factory<ProvisionerSessionManager> create(ProvisionableSdkModule module,
      Provider<Serializer> serializerProvider) {
    return new ProvisionableSdkModule_ProvideProvisioningManagerFactory(module, serializerProvider);
  }
}
