/*
 * Supplies the resource name override map for ResourceConfigFetcher, holding one entry keyed
 * "NetworkErrorFlow" that points to the NetworkFlowNameProvider obtained from the injected
 * provider.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.amazon.tv.ftvmoduleflowcontroller.config.ResourceConfigFetcher;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

public final class ConfigModule_ProvideResourceNameProviderMapFactory implements Factory<Map<String, ResourceConfigFetcher.IResourceNameProvider>> {
  public final Provider<ResourceConfigFetcher.NetworkFlowNameProvider> networkFlowNameProvider;

  public ConfigModule_ProvideResourceNameProviderMapFactory(
      Provider<ResourceConfigFetcher.NetworkFlowNameProvider> networkFlowNameProvider) {
    this.networkFlowNameProvider = networkFlowNameProvider;
  }

  @Override
  public Map<String, ResourceConfigFetcher.IResourceNameProvider> get() {
    // The provider is resolved only when get() runs, so the factory can be created before a
    // NetworkFlowNameProvider exists.
    ResourceConfigFetcher.NetworkFlowNameProvider provider = networkFlowNameProvider.get();
    // A new HashMap is built on each call, so two callers never receive the same map object from
    // this factory.
    Map map = new HashMap<>();
    map.put("NetworkErrorFlow", provider);
    Preconditions.checkNotNullFromProvides(map);
    return map;
  }
}
