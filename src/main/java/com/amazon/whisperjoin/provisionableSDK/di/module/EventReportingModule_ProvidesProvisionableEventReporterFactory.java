/*
 * Wraps EventReportingModule.providesProvisionableEventReporter as a Dagger Factory at the end of
 * the reporting chain. It draws a DSSClient from its provider and hands it to the module, which
 * wraps it in a new ProvisionableEventReporting.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.provisionableSDK.reporting.ProvisionableEventReporting;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventReportingModule_ProvidesProvisionableEventReporterFactory implements Factory<ProvisionableEventReporting> {
  public final EventReportingModule module;

  /**
   * This provider is asked once per get(), so each reporter receives whatever client the provider
   * yields at that moment.
   */
  public final Provider<DSSClient> dssClientProvider;

  public EventReportingModule_ProvidesProvisionableEventReporterFactory(
      EventReportingModule module,
      Provider<DSSClient> dssClientProvider) {
    this.module = module;
    this.dssClientProvider = dssClientProvider;
  }

  /**
   * A null reporter is rejected with a NullPointerException; exceptions thrown by the client
   * provider pass through unchanged.
   */
  @Override
  public ProvisionableEventReporting get() {    ProvisionableEventReporting provided = module.providesProvisionableEventReporter(dssClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<ProvisionableEventReporting> create(
      EventReportingModule module,
      Provider<DSSClient> dssClientProvider) {
    return new EventReportingModule_ProvidesProvisionableEventReporterFactory(module, dssClientProvider);  }
}
