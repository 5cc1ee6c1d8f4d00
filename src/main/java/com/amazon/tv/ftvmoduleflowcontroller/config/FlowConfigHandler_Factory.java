/*
 * Dagger factory that assembles a FlowConfigHandler from four providers. Each get() pulls a value
 * from every provider and constructs a new handler, so whether collaborators are shared depends on
 * how each provider scopes its values.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowConfigHandler_Factory implements Factory<FlowConfigHandler> {
  public final Provider<IConfigProvider> mConfigProvider;

  public final Provider<Context> mContextProvider;

  public final Provider<MAPAccountManager> mMAPAccountManagerProvider;

  public final Provider<FallbackConfigOverrideHandler> mFallbackConfigOverrideHandlerProvider;

  public FlowConfigHandler_Factory(
      Provider<IConfigProvider> mConfigProvider,
      Provider<Context> mContextProvider,
      Provider<MAPAccountManager> mMAPAccountManagerProvider,
      Provider<FallbackConfigOverrideHandler> mFallbackConfigOverrideHandlerProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mContextProvider = mContextProvider;
    this.mMAPAccountManagerProvider = mMAPAccountManagerProvider;
    this.mFallbackConfigOverrideHandlerProvider = mFallbackConfigOverrideHandlerProvider;
  }

  @Override
  public FlowConfigHandler get() {
    // Arguments must follow the constructor's order: config provider, context, account manager,
    // then fallback handler.
    return new FlowConfigHandler(mConfigProvider.get(), mContextProvider.get(), mMAPAccountManagerProvider.get(), mFallbackConfigOverrideHandlerProvider.get());
  }
}
