/*
 * Dagger Factory that builds a SecureSessionManager from four injected Providers: the delegate and
 * one trust provider for each security mode. Each get() pulls a value from every Provider and
 * calls the four-argument constructor, so the new manager's supported trust-provider list starts
 * empty.
 */
package com.amazon.whisperjoin.provisionableSDK;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureSessionManager_Factory implements Factory<SecureSessionManager> {
  public final Provider<ProvisionerSessionManager> delegateProvider;

  public final Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>>
      authenticatedEcdheTrustProvider;

  public final Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>>
      unauthenticatedEcdheTrustProvider;

  public final Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>>
      jpakeTrustProvider;

  public SecureSessionManager_Factory(
      Provider<ProvisionerSessionManager> delegateProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> authenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> unauthenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> jpakeTrustProvider) {
    this.delegateProvider = delegateProvider;
    this.authenticatedEcdheTrustProvider = authenticatedEcdheTrustProvider;
    this.unauthenticatedEcdheTrustProvider = unauthenticatedEcdheTrustProvider;
    this.jpakeTrustProvider = jpakeTrustProvider;
  }

  @Override
  public SecureSessionManager get() {
    // Builds a new instance on every call and caches nothing here. Whether the dependencies are
    // shared depends on what each Provider returns.
    return new SecureSessionManager(
        delegateProvider.get(),
        authenticatedEcdheTrustProvider.get(),
        unauthenticatedEcdheTrustProvider.get(),
        jpakeTrustProvider.get());
  }

  /**
   * Static entry point with the same effect as calling the constructor directly; it returns the
   * factory typed as Factory.
   */
  public static Factory<SecureSessionManager> create(
      Provider<ProvisionerSessionManager> delegateProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> authenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> unauthenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> jpakeTrustProvider) {
    return new SecureSessionManager_Factory(
        delegateProvider,
        authenticatedEcdheTrustProvider,
        unauthenticatedEcdheTrustProvider,
        jpakeTrustProvider);
  }
}
