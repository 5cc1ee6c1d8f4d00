/*
 * Dagger factory for the provisioning controller. Each get makes the module initialize
 * FFSClientLib with its Context and read the controller. An uninitialized library therefore
 * surfaces as an IllegalStateException from the module before this null check runs.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.ffsprovisioneeclientlib.provisioning.IProvisioningController;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * {@link Factory} which delegates to {@link OobeHelpersModule#provideProvisioningController()}.
 */
public final class OobeHelpersModule_ProvideProvisioningControllerFactory implements Factory {
  public final OobeHelpersModule module;

  public OobeHelpersModule_ProvideProvisioningControllerFactory(OobeHelpersModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    IProvisioningController result = module.provideProvisioningController();
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
