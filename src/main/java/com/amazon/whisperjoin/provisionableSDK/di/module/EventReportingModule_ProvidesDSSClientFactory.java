/*
 * Wraps EventReportingModule.providesDSSClient as a Dagger Factory. On each get() it draws a
 * Context and a DSSServiceConfiguration from its two providers and passes both to the module.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventReportingModule_ProvidesDSSClientFactory implements Factory<DSSClient> {
  public final EventReportingModule module;

  public final Provider<Context> contextProvider;

  public final Provider<DSSServiceConfiguration> dssServiceConfigurationProvider;

  /**
   * Only stores the three references. No provider is asked for a value until get() runs, so
   * building this factory resolves nothing.
   */
  public EventReportingModule_ProvidesDSSClientFactory(
      EventReportingModule module,
      Provider<Context> contextProvider,
      Provider<DSSServiceConfiguration> dssServiceConfigurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dssServiceConfigurationProvider = dssServiceConfigurationProvider;
  }

  /**
   * Java evaluates arguments left to right, so the Context is fetched before the configuration. If
   * either provider throws, the module is never called. A null client is rejected with a
   * NullPointerException.
   */
  @Override
  public DSSClient get() {    DSSClient provided = module.providesDSSClient(contextProvider.get(), dssServiceConfigurationProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  /**
   * Does the same as calling the constructor, but the result is typed as the Factory interface.
   */
  public static Factory<DSSClient> create(
      EventReportingModule module,
      Provider<Context> contextProvider,
      Provider<DSSServiceConfiguration> dssServiceConfigurationProvider) {
    return new EventReportingModule_ProvidesDSSClientFactory(module, contextProvider, dssServiceConfigurationProvider);  }
}
