/*
 * Dagger factory that builds a ProvisioningControllerWrapper from five providers, one for each
 * constructor argument.
 */
package com.amazon.tv.oobe.provisioning;

import android.content.Context;
import android.os.Handler;

import com.amazon.tv.ffsprovisioneeclientlib.provisioning.IProvisioningController;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisioningControllerWrapper_Factory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<IProvisioningController> provisioningControllerProvider;

  public final Provider<Handler> mainHandlerProvider;

  public final Provider<NetworkHelper> networkHelperProvider;

  public final Provider<IMetricsClient> metricsClientProvider;

  public ProvisioningControllerWrapper_Factory(Provider<Context> contextProvider,
      Provider<IProvisioningController> provisioningControllerProvider,
      Provider<Handler> mainHandlerProvider, Provider<NetworkHelper> networkHelperProvider,
      Provider<IMetricsClient> metricsClientProvider) {
    this.contextProvider = contextProvider;
    this.provisioningControllerProvider = provisioningControllerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.metricsClientProvider = metricsClientProvider;
  }

  @Override
  public Object get() {
    // Every provider is queried on each call, so each get builds a new wrapper and nothing is
    // cached here. Because Factory is used as a raw type, get returns Object.
    return new ProvisioningControllerWrapper(contextProvider.get(), provisioningControllerProvider.get(), mainHandlerProvider.get(), networkHelperProvider.get(), metricsClientProvider.get());
  }
}
