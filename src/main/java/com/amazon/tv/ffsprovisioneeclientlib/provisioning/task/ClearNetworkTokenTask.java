/*
 * Asks the provisionable service to clear its network sync token and reduces the outcome to a
 * boolean. execute makes the single remote call and hands the response to getResultFromResponse.
 * That method maps two response messages to true, logs each outcome, and records a counter metric
 * through the reporter held by FFSClientLib. A RemoteException from the call is logged and becomes
 * false instead of propagating.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning.task;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.IMetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse;

public class ClearNetworkTokenTask implements Task<Boolean> {

    public static final String TAG = Utils.getSafeTag(ClearNetworkTokenTask.class.getSimpleName());

    public final ProvisionableServiceInterface mProvisionableServiceInterface;

    public ClearNetworkTokenTask(ProvisionableServiceInterface provisionableServiceInterface) {
        mProvisionableServiceInterface = provisionableServiceInterface;
    }

    @Override
    public Boolean execute() {
        Boolean result;
        try {
            result = getResultFromResponse(mProvisionableServiceInterface.clearNetworkSyncToken());
        } catch (RemoteException e) {
            Log.e(TAG, "Error in generating network sync token ", e);
            result = false;
        }
        return result;
    }

    public final boolean getResultFromResponse(ProvisionableServiceResponse response) {
        // Read from the singleton on every call and cast to MetricsReporter in each branch below,
        // so FFSClientLib must already hold a MetricsReporter before this task runs.
        IMetricsReporter metricsReporter = FFSClientLib.getInstance().mMetricsReporter;

        // A null response returns false without recording any metric, unlike the unmatched-message
        // case below.
        if (response == null) {
            Log.e(TAG, "Token response is null");
            return false;
        }

        // Cases are ordinals of the response message: cleared, cleared without update
        switch (response.getResponseMessage().ordinal()) {
            case 27:
                Log.i(TAG, "Network sync token cleared");
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "clear_network_token_success");
                return true;
            case 28:
                Log.i(TAG, "Network sync token cleared");
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "clear_network_token_success_no_update");
                return true;
            default:
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "clear_network_token_failed");
                Log.e(TAG, "Unable to clear network sync token" + response.getResponseMessage().getString());
                return false;
        }
    }
}
