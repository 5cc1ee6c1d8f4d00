/*
 * Wraps ProvisionableSdkModule.provideAuthenticatedProvisioningData as a Dagger Factory. Each
 * get() returns a new AuthenticatedProvisioningData, so every consumer fed by this factory
 * receives a separate instance.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;

import dagger.internal.Factory;

public final class ProvisionableSdkModule_ProvideAuthenticatedProvisioningDataFactory implements Factory<AuthenticatedProvisioningData> {
  public final ProvisionableSdkModule module;

  public ProvisionableSdkModule_ProvideAuthenticatedProvisioningDataFactory(ProvisionableSdkModule module) {
    this.module = module;
  }

  /**
   * A null result from the module is rejected with a NullPointerException instead of being passed
   * on to the trust providers.
   */
  @Override
  public AuthenticatedProvisioningData get() {    AuthenticatedProvisioningData provided = module.provideAuthenticatedProvisioningData();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<AuthenticatedProvisioningData> create(ProvisionableSdkModule module) {
    return new ProvisionableSdkModule_ProvideAuthenticatedProvisioningDataFactory(module);  }
}
