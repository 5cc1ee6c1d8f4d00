/*
 * Supplies FfsUiHelper instances for injection, creating a new helper on each get() with whatever
 * wrapper the provider returns at that moment, and caching neither.
 */
package com.amazon.tv.oobe.provisioning;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FfsUiHelper_Factory implements Factory<FfsUiHelper> {
    public final Provider<ProvisioningControllerWrapper> mProvisioningControllerWrapperProvider;

    public FfsUiHelper_Factory(Provider<ProvisioningControllerWrapper> provider) {
        this.mProvisioningControllerWrapperProvider = provider;
    }

    @Override
    public FfsUiHelper get() {
        return new FfsUiHelper(this.mProvisioningControllerWrapperProvider.get());
    }
}
