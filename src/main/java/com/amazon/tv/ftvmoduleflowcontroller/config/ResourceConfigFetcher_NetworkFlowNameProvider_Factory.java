/*
 * Dagger factory for the nested NetworkFlowNameProvider, which takes no dependencies; each get()
 * call returns a new instance.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import dagger.internal.Factory;

public final class ResourceConfigFetcher_NetworkFlowNameProvider_Factory implements Factory<ResourceConfigFetcher.NetworkFlowNameProvider> {
  @Override
  public ResourceConfigFetcher.NetworkFlowNameProvider get() {
    return new ResourceConfigFetcher.NetworkFlowNameProvider();
  }

  /**
   * Holds the one shared factory object, created when this holder class is first used.
   */
  public static final class InstanceHolder {
    public static final ResourceConfigFetcher_NetworkFlowNameProvider_Factory INSTANCE = new ResourceConfigFetcher_NetworkFlowNameProvider_Factory();
  }
}
