/*
 * Dagger factory for the nested DefaultFlowNameProvider; each get() takes a
 * FlowConfigFlavourHelper from its provider and builds a new name provider around it, so the asset
 * flavour it picks follows that helper's rules.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceConfigFetcher_DefaultFlowNameProvider_Factory implements Factory<ResourceConfigFetcher.DefaultFlowNameProvider> {
  public final Provider<FlowConfigFlavourHelper> mFlowConfigFlavourHelperProvider;

  public ResourceConfigFetcher_DefaultFlowNameProvider_Factory(
      Provider<FlowConfigFlavourHelper> mFlowConfigFlavourHelperProvider) {
    this.mFlowConfigFlavourHelperProvider = mFlowConfigFlavourHelperProvider;
  }

  @Override
  public ResourceConfigFetcher.DefaultFlowNameProvider get() {
    return new ResourceConfigFetcher.DefaultFlowNameProvider(mFlowConfigFlavourHelperProvider.get());
  }
}
