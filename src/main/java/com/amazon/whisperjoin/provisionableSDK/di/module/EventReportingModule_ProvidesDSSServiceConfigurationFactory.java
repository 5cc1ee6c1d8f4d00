/*
 * Wraps EventReportingModule.providesDSSServiceConfiguration as a Dagger Factory; it needs no
 * other providers, so get() just calls the module.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;

import dagger.internal.Factory;

public final class EventReportingModule_ProvidesDSSServiceConfigurationFactory implements Factory<DSSServiceConfiguration> {
  public final EventReportingModule module;

  public EventReportingModule_ProvidesDSSServiceConfigurationFactory(EventReportingModule module) {
    this.module = module;
  }

  /**
   * Each call goes back to DSSServiceConfiguration.prod(). A null result becomes a
   * NullPointerException here instead of reaching the DSSClient factory that consumes it.
   */
  @Override
  public DSSServiceConfiguration get() {    DSSServiceConfiguration provided = module.providesDSSServiceConfiguration();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<DSSServiceConfiguration> create(EventReportingModule module) {
    return new EventReportingModule_ProvidesDSSServiceConfigurationFactory(module);  }
}
