/*
 * Builds the event-reporting chain in three steps: providesDSSServiceConfiguration supplies
 * DSSServiceConfiguration.prod(), providesDSSClient combines that with a Context through
 * DSSClientImpl.create, and providesProvisionableEventReporter wraps the client in a new
 * ProvisionableEventReporting.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSClientImpl;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;
import com.amazon.whisperjoin.provisionableSDK.reporting.ProvisionableEventReporting;

public class EventReportingModule {

    public DSSClient providesDSSClient(final Context context, final DSSServiceConfiguration dssServiceConfiguration) {
        return DSSClientImpl.create(context, dssServiceConfiguration);
    }

    /**
     * This is the only configuration source in this module, so every DSSClient made here is built
     * with the prod() settings.
     */
    public DSSServiceConfiguration providesDSSServiceConfiguration() {
        return DSSServiceConfiguration.prod();
    }

    public ProvisionableEventReporting providesProvisionableEventReporter(final DSSClient dssClient) {
        return new ProvisionableEventReporting(dssClient);
    }
}
