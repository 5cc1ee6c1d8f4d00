/*
 * Asks the provisionable service to generate a network sync token for the supplied auth provider
 * and reports success as a boolean. execute makes one remote call and passes the response to
 * getResultFromResponse. That method treats two response messages as success, records a counter
 * metric for each outcome via the reporter held by FFSClientLib, and returns false for anything
 * else. A RemoteException is logged and turned into false, the same way ClearNetworkTokenTask
 * handles it.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning.task;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.IMetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse;

public class SyncNetworkTokenTask implements Task<Boolean> {

    public static final String TAG = Utils.getSafeTag(SyncNetworkTokenTask.class.getSimpleName());

    public final ProvisionableServiceInterface mProvisionableServiceInterface;

    /**
     * Passed unchanged to generateNetworkSyncToken on every execute.
     */
    public final ProvisionableAuthProvider mProvisionableAuthProvider;

    public SyncNetworkTokenTask(ProvisionableServiceInterface provisionableServiceInterface,
                                ProvisionableAuthProvider provisionableAuthProvider) {
        mProvisionableServiceInterface = provisionableServiceInterface;
        mProvisionableAuthProvider = provisionableAuthProvider;
    }

    @Override
    public Boolean execute() {
        Boolean result;
        try {
            result = getResultFromResponse(mProvisionableServiceInterface.generateNetworkSyncToken(mProvisionableAuthProvider));
        } catch (RemoteException e) {
            Log.e(TAG, "Error in generating network sync token ", e);
            result = false;
        }
        return result;
    }

    public final boolean getResultFromResponse(ProvisionableServiceResponse response) {
        // Fetched before the null check, so FFSClientLib must be initialised even when the
        // response turns out to be null.
        IMetricsReporter metricsReporter = FFSClientLib.getInstance().mMetricsReporter;

        if (response == null) {
            Log.e(TAG, "Token response is null");
            return false;
        }

        // Cases are ordinals of the response message: created, created without update
        switch (response.getResponseMessage().ordinal()) {
            // Both success cases log the same text, so only the counter name tells them apart.
            case 24:
                Log.i(TAG, "Network sync token created");
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "sync_network_token_success");
                return true;
            case 25:
                Log.i(TAG, "Network sync token created");
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "sync_network_token_success_no_update");
                return true;
            default:
                Log.e(TAG, "Unable to create network sync token on registration " + response.getResponseMessage().getString());
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "sync_network_token_failed");
                return false;
        }
    }
}
