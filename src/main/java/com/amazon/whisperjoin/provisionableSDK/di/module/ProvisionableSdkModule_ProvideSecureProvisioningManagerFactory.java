/*
 * Builds the secure ProvisionerSessionManager from four inputs: a session manager of the same type
 * and three trust providers for provisioning commands, named authenticated ECDHE, unauthenticated
 * ECDHE and JPAKE. get() pulls one value from each provider, in that order, and passes them to
 * ProvisionableSdkModule.provideSecureProvisioningManager. A null result is rejected.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisionableSdkModule_ProvideSecureProvisioningManagerFactory
    implements Factory<ProvisionerSessionManager> {
  public final ProvisionableSdkModule module;

  /**
   * This provider yields the same type that the factory itself produces, so it must be bound to a
   * source other than this factory; pointing it back here would make get() call itself without
   * end.
   */
  public final Provider<ProvisionerSessionManager> sessionManagerProvider;

  /**
   * The three trust provider fields share one generic type, so the compiler cannot catch them
   * being passed in the wrong order to the constructor or to create. Only position tells
   * authenticated ECDHE, unauthenticated ECDHE and JPAKE apart.
   */
  public final Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> authenticatedEcdheTrustProvider;

  public final Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> unauthenticatedEcdheTrustProvider;

  public final Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> jpakeTrustProvider;

  public ProvisionableSdkModule_ProvideSecureProvisioningManagerFactory(ProvisionableSdkModule module,
      Provider<ProvisionerSessionManager> sessionManagerProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> authenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> unauthenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> jpakeTrustProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
    this.authenticatedEcdheTrustProvider = authenticatedEcdheTrustProvider;
    this.unauthenticatedEcdheTrustProvider = unauthenticatedEcdheTrustProvider;
    this.jpakeTrustProvider = jpakeTrustProvider;
  }

  @Override
  public ProvisionerSessionManager get() {
    // Arguments are evaluated left to right, so the session manager is obtained before any trust
    // provider. An exception from an earlier provider skips the later providers and the module
    // call.
    ProvisionerSessionManager providedSecureProvisioningManager =
        module.provideSecureProvisioningManager(sessionManagerProvider.get(), authenticatedEcdheTrustProvider.get(), unauthenticatedEcdheTrustProvider.get(), jpakeTrustProvider.get());
    // Null from the module becomes a NullPointerException, so the secure manager handed to
    // consumers is never null.
    if (providedSecureProvisioningManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedSecureProvisioningManager;
  }

  public static Factory<ProvisionerSessionManager> create(ProvisionableSdkModule module,
      Provider<ProvisionerSessionManager> sessionManagerProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> authenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> unauthenticatedEcdheTrustProvider,
      Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> jpakeTrustProvider) {
    return new ProvisionableSdkModule_ProvideSecureProvisioningManagerFactory(module, sessionManagerProvider, authenticatedEcdheTrustProvider, unauthenticatedEcdheTrustProvider, jpakeTrustProvider);
  }
}
