/*
 * Builds NavigationController instances for Dagger from one Provider per constructor argument.
 * Each get() resolves six of the providers to values at that moment and passes the Bundle provider
 * itself, so the controller can request Bundles later.
 */
package com.amazon.tv.ftvmoduleflowcontroller.navigation;

import android.content.Context;
import android.os.Bundle;

import com.amazon.tv.ftvmoduleflowcontroller.config.FlowConfigHandler;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowController;
import com.amazon.tv.ftvmoduleflowcontroller.flow.FlowState;
import com.amazon.tv.oobe.navigation.INavigationEventsListener;
import com.google.common.util.concurrent.ListeningExecutorService;

import dagger.internal.Factory;

import java.util.Map;
import java.util.Stack;

import javax.inject.Provider;

public final class NavigationController_Factory implements Factory<NavigationController> {
  public final Provider<FlowController> flowControllerProvider;

  public final Provider<Stack<FlowState>> navigationStackProvider;

  public final Provider<FlowConfigHandler> flowConfigHandlerProvider;

  public final Provider<ListeningExecutorService> listeningExecutorServiceProvider;

  public final Provider<Map<String, INavigationEventsListener>> navigationEventsListenerMapProvider;

  public final Provider<Bundle> bundleProvider;

  public final Provider<Context> contextProvider;

  /**
   * Each Provider must be non-null, since get() dereferences all of them; no value is resolved
   * until get() is called.
   */
  public NavigationController_Factory(Provider<FlowController> flowControllerProvider,
      Provider<Stack<FlowState>> navigationStackProvider,
      Provider<FlowConfigHandler> flowConfigHandlerProvider,
      Provider<ListeningExecutorService> listeningExecutorServiceProvider,
      Provider<Map<String, INavigationEventsListener>> navigationEventsListenerMapProvider,
      Provider<Bundle> bundleProvider, Provider<Context> contextProvider) {
    this.flowControllerProvider = flowControllerProvider;
    this.navigationStackProvider = navigationStackProvider;
    this.flowConfigHandlerProvider = flowConfigHandlerProvider;
    this.listeningExecutorServiceProvider = listeningExecutorServiceProvider;
    this.navigationEventsListenerMapProvider = navigationEventsListenerMapProvider;
    this.bundleProvider = bundleProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NavigationController get() {
    // The Bundle provider is passed unresolved because getModuleExtraInfo asks it for a Bundle
    // every time a module is shown, rather than reusing a single instance.
    return new NavigationController(flowControllerProvider.get(), navigationStackProvider.get(), flowConfigHandlerProvider.get(), listeningExecutorServiceProvider.get(), navigationEventsListenerMapProvider.get(), bundleProvider, contextProvider.get());
  }
}
