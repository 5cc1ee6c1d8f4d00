/*
 * Bridges the Android service binding to the provisioning controller. When the provisionable
 * service connects, it stores the binder interface on the controller, logs a session-started
 * metric, notifies the update listeners and replays the controller's pending tasks. On disconnect
 * it logs a stop metric, clears the controller's connection state and tells listeners the session
 * stopped.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface;

public class ProvisionableServiceConnection implements ServiceConnection {
    public static final String TAG = Utils.getSafeTag(ProvisionableServiceConnection.class.getSimpleName());
    public final IProvisioningSessionListener mProvisioningSessionListener;

    public ProvisionableServiceConnection(IProvisioningSessionListener provisioningSessionListener) {
        mProvisioningSessionListener = provisioningSessionListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "Provisionable Service connected");
        // The listener must be a ProvisioningController.ProvisioningSessionListener, or this cast
        // throws ClassCastException. That listener is the only route from this connection to its
        // controller.
        ProvisioningController controller =
                ((ProvisioningController.ProvisioningSessionListener) mProvisioningSessionListener).getController();
        // The interface must be stored before executeTasks runs, because executeTasks returns
        // early while the interface is null.
        controller.mProvisionableServiceInterface = ProvisionableServiceInterface.Stub.asInterface(service);
        ((MetricsReporter) controller.mMetricsReporter).logCounterMetric(ProvisioningController.TAG,
                controller.constructFfsModeStateMetric("provisioning_session_started"));
        for (ProvisioningUpdateListener provisioningUpdateListener : controller.mProvisioningUpdateListeners) {
            provisioningUpdateListener.onProvisioningSessionStarted();
        }
        controller.executeTasks();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "Provisionable Service disconnected");
        ProvisioningController controller =
                ((ProvisioningController.ProvisioningSessionListener) mProvisioningSessionListener).getController();
        ((MetricsReporter) controller.mMetricsReporter).logCounterMetric(ProvisioningController.TAG,
                controller.constructFfsModeStateMetric("provisioning_session_stopped"));
        // Cleanup runs before the listeners hear of the stop, so any listener already sees a null
        // interface and a false bound flag.
        controller.cleanup();
        for (ProvisioningUpdateListener provisioningUpdateListener : controller.mProvisioningUpdateListeners) {
            provisioningUpdateListener.onProvisioningSessionStopped();
        }
    }
}
