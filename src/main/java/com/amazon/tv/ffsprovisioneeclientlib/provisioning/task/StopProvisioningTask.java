/*
 * Ends a provisioning session, doing StartProvisioningTask's two steps in reverse. execute
 * unregisters the client callback interface, then asks the service to stop the session and maps
 * the stop response to a boolean. The unregister response is only logged, so the stop call is made
 * whatever it returned. A RemoteException from either call is logged and reported as false, which
 * means an exception while unregistering skips the stop call.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning.task;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.IMetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse;

/**
 * Task to Stop Provisioning operation after unregistering for SDK callbacks.
 */
public class StopProvisioningTask implements Task<Boolean> {
    public static final String TAG = Utils.getSafeTag(StopProvisioningTask.class.getSimpleName());

    /**
     * Neither field is null-checked in the constructor, unlike in StartProvisioningTask; a null
     * value only fails once execute calls through it.
     */
    public final ProvisionableServiceInterface mProvisionableServiceInterface;

    public final ProvisionableServiceClientInterface mServiceClientInterface;

    public StopProvisioningTask(ProvisionableServiceInterface provisionableServiceInterface,
                                ProvisionableServiceClientInterface serviceClientInterface) {
        mProvisionableServiceInterface = provisionableServiceInterface;
        mServiceClientInterface = serviceClientInterface;
    }

    @Override
    public Boolean execute() {
        Boolean result;
        try {
            ProvisionableServiceResponse unregisterCallbackResponse = mProvisionableServiceInterface
                    .unregisterForCallbacks(mServiceClientInterface);
            Log.i(TAG, "Response got for unregisterCallback: " + unregisterCallbackResponse);

            result = getResultFromResponse(mProvisionableServiceInterface.stopProvisioningSession());
        } catch (RemoteException e) {
            Log.e(TAG, "Error in stopping provisioning session", e);
            result = false;
        }
        return result;
    }

    public final boolean getResultFromResponse(ProvisionableServiceResponse response) {
        IMetricsReporter metricsReporter = FFSClientLib.getInstance().mMetricsReporter;

        // Returns false without recording a metric; only matched and unmatched messages are
        // counted.
        if (response == null) {
            Log.e(TAG, "Token response is null");
            return false;
        }

        // Cases are ordinals of the response messages that count as stopped or not required
        switch (response.getResponseMessage().ordinal()) {
            // Both accepted messages share one success counter, and failures share one failed
            // counter. StartProvisioningTask instead appends the message value, so stop metrics
            // cannot tell the two apart.
            case 14:
            case 15:
                Log.i(TAG, "Distress beacon session stopped/not required.");
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "stop_provisioning_success");
                return true;
            default:
                Log.e(TAG, "Unable to stop distress beacon. " + "TokenResponse: " + response.getResponseMessage().getString());
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "stop_provisioning_failed");
                return false;
        }
    }
}
