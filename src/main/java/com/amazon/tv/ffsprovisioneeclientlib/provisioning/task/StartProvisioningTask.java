/*
 * Starts a provisioning session on the provisionable service. execute first registers the client
 * callback interface. It then starts the session with the options, a new configuration handler,
 * the auth provider and a public key chosen by device type, and turns the start response into a
 * boolean. The nested handler answers two service callbacks: it marks the device as managed in
 * secure settings when a standard demo configuration arrives, and it always reports provisioning
 * as done. The handler reaches the Android Context through a static field that each constructor
 * call overwrites, so callbacks see the context of the most recently built task.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning.task;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.IMetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.DeviceMetadata;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap;
import com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;
import com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult;

import java.nio.charset.Charset;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Task to Start Provisioning operation after registering for SDK callbacks.
 */
public class StartProvisioningTask implements Task<Boolean> {
    public static final String TAG = Utils.getSafeTag(StartProvisioningTask.class.getSimpleName());

    @NonNull
    public final ProvisionableServiceInterface mProvisionableServiceInterface;

    @NonNull
    public final ProvisionableServiceClientInterface mServiceClientInterface;

    @NonNull
    public final ProvisioningSessionOptions mProvisioningSessionOptions;

    @NonNull
    public final ProvisionableAuthProvider mProvisionableAuthProvider;

    /**
     * Static so the static nested handler, which holds no task reference, can reach it. Every
     * instance shares it, and constructing another task replaces it.
     */
    public static Context mContext;

    public StartProvisioningTask(@NonNull ProvisionableServiceInterface provisionableServiceInterface,
                                 @NonNull ProvisionableServiceClientInterface serviceClientInterface,
                                 @NonNull ProvisioningSessionOptions provisioningSessionOptions,
                                 @NonNull ProvisionableAuthProvider provisionableAuthProvider, Context context) {
        // The four service objects are checked in order, and the exception names the first null
        // one; context is the only argument passed through unchecked.
        if (provisionableServiceInterface == null) {
            throw new NullPointerException("provisionableServiceInterface");
        }
        if (serviceClientInterface == null) {
            throw new NullPointerException("serviceClientInterface");
        }
        if (provisioningSessionOptions == null) {
            throw new NullPointerException("provisioningSessionOptions");
        }
        if (provisionableAuthProvider == null) {
            throw new NullPointerException("provisionableAuthProvider");
        }

        mProvisionableServiceInterface = provisionableServiceInterface;
        mServiceClientInterface = serviceClientInterface;
        mProvisioningSessionOptions = provisioningSessionOptions;
        mProvisionableAuthProvider = provisionableAuthProvider;
        mContext = context;
    }

    public Boolean execute() {
        Boolean result;
        try {
            // Registration runs before the session start. Its response is only logged and never
            // inspected, so the start call proceeds whatever registration returned.
            ProvisionableServiceResponse registerResponse = mProvisionableServiceInterface
                    .registerForCallbacks(mServiceClientInterface);
            Log.i(TAG, "Response got for registerCallback: " + registerResponse);
            // A fresh handler is built on each execute, and getDssPublicKey runs before the remote
            // start call because it is one of the call's arguments.
            result = getResultFromResponse(mProvisionableServiceInterface
                    .startProvisioningSession(mProvisioningSessionOptions,
                            new ClientProvisioningConfigurationHandlerImpl(),
                            mProvisionableAuthProvider, getDssPublicKey()));
        } catch (RemoteException e) {
            // Either remote call can land here, so an exception during registration skips the
            // start call entirely and yields false.
            Log.e(TAG, "Error in starting provisioning session", e);
            result = false;
        }
        return result;
    }

    public static class ClientProvisioningConfigurationHandlerImpl extends ClientProvisioningConfigurationHandler.Stub {
        @Override
        public void onProvisioningConfigurationSet(DataMap configMap) throws RemoteException {
            Log.i(TAG, " onProvisioningConfigurationSet ::: callback");
            if (configMap == null) {
                Log.e(TAG, "Null data map sent by SDK. Ignoring locale setup");
                return;
            }
            // A map without this key leaves settings untouched. Only the exact value
            // "Demo:Standard" triggers the write, and this code never sets the flag back to 0.
            if (configMap.containsKey("DeviceSetupConfiguration.Type")) {
                String configurationTypeValue = configMap.getStringValue("DeviceSetupConfiguration.Type");
                Log.i(TAG, "DeviceSetupConfiguration.Type passed: " + configurationTypeValue);
                if ("Demo:Standard".equals(configurationTypeValue)) {
                    Log.i(TAG, "Standard Demo Configuration Type found, setting managed_device to 1.");
                    // Uses the static context from the latest constructor. Writing to
                    // Settings.Secure requires the app to hold the system permission for secure
                    // settings.
                    Settings.Secure.putInt(mContext.getContentResolver(), "managed_device", 1);
                }
            }
        }

        @Override
        public ProvisioningDoneResult verifyProvisioningDone() throws RemoteException {
            Log.i(TAG, "Returning success for provisioning done");
            // Success is returned unconditionally, so this side never holds the session back at
            // the done check.
            return ProvisioningDoneResult.success();
        }
    }

    /**
     * Returns dss public key for the deviceType
     *
     * @return public key, or an empty array for an unsupported device type
     */
    public byte[] getDssPublicKey() {
        // Compared against the dtid of every DeviceMetadata constant, and the first match wins. A
        // null id matches nothing, because equals against null returns false, so it takes the
        // warning path.
        String deviceTypeId = DeviceInfo.getInstance().getEncryptedDeviceTypeId();
        for (DeviceMetadata deviceMetadata : DeviceMetadata.values()) {
            if (deviceMetadata.dtid.equals(deviceTypeId)) {
                // Returns a copy, so the caller cannot alter the key array held by the enum
                // constant.
                return Arrays.copyOf(deviceMetadata.publicKey, deviceMetadata.publicKey.length);
            }
        }
        Log.w(TAG, "getPublicKey: Unsupported device type");
        return "".getBytes(Charset.defaultCharset());
    }

    public final boolean getResultFromResponse(ProvisionableServiceResponse response) {
        IMetricsReporter metricsReporter = FFSClientLib.getInstance().mMetricsReporter;

        // Unlike the other tasks, a null response here still records a counter metric before
        // returning false.
        if (response == null) {
            Log.i(TAG, "Token response is null");
            ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "start_provisioning_success_null_value");
            return false;
        }

        // Cases are ordinals of the response messages that count as a started session
        switch (response.getResponseMessage().ordinal()) {
            // For example, a message with ordinal 9 logs the start and records
            // "start_provisioning_success_" followed by that message's getValue(). Ordinal 10
            // falls to default and records the failed prefix with its own value, so each distinct
            // message gets its own counter.
            case 8:
            case 9:
                Log.i(TAG, "Distress beacon session started");
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "start_provisioning_success_" + response.getResponseMessage().getValue());
                return true;
            default:
                Log.e(TAG,"Unable to start distress beacon session. " + "TokenResponse: " + response.getResponseMessage().getString());
                ((MetricsReporter) metricsReporter).logCounterMetric(TAG, "start_provisioning_failed_" + response.getResponseMessage().getValue());
                return false;
        }
    }
}
