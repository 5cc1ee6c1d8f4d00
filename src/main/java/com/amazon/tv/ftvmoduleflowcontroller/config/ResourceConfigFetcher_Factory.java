/*
 * Supplies ResourceConfigFetcher instances for Dagger. The constructor only stores four providers,
 * and each get() call pulls one value from each provider and passes them to the fetcher's
 * constructor.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import com.amazon.tv.ftvmoduleflowcontroller.helper.ResourceHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ResourceConfigFetcher_Factory implements Factory<ResourceConfigFetcher> {
  public final Provider<ResourceHelper> mResourceHelperProvider;

  public final Provider<ObjectMapper> mObjectMapperProvider;

  public final Provider<ResourceConfigFetcher.DefaultFlowNameProvider> defaultFlowNameProvider;

  public final Provider<Map<String, ResourceConfigFetcher.IResourceNameProvider>> resourceNameOverrideMapProvider;

  public ResourceConfigFetcher_Factory(Provider<ResourceHelper> mResourceHelperProvider,
      Provider<ObjectMapper> mObjectMapperProvider,
      Provider<ResourceConfigFetcher.DefaultFlowNameProvider> defaultFlowNameProvider,
      Provider<Map<String, ResourceConfigFetcher.IResourceNameProvider>> resourceNameOverrideMapProvider) {
    this.mResourceHelperProvider = mResourceHelperProvider;
    this.mObjectMapperProvider = mObjectMapperProvider;
    this.defaultFlowNameProvider = defaultFlowNameProvider;
    this.resourceNameOverrideMapProvider = resourceNameOverrideMapProvider;
  }

  @Override
  public ResourceConfigFetcher get() {
    // Every call builds a new fetcher, so any sharing must come from a caching wrapper around this
    // factory. The argument order must match the ResourceConfigFetcher constructor: resource
    // helper, object mapper, default flow name provider, then the override map.
    return new ResourceConfigFetcher(mResourceHelperProvider.get(), mObjectMapperProvider.get(), defaultFlowNameProvider.get(), resourceNameOverrideMapProvider.get());
  }
}
