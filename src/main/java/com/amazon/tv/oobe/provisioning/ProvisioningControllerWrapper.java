/*
 * Runs one FFS provisioning session on top of a ProvisioningController and adds timeouts, metrics
 * and listener fan-out around it. startProvisioningSession records the mode, arms the
 * short-discovery timer (ZTS only) and the beaconing timer on the main handler, registers a
 * connectivity receiver and subscribes an internal listener to the controller. That listener
 * cancels or arms timers, emits timer metrics and stops the session on success or failure, then
 * posts each update to the registered IFfsProvisioningUpdateListeners. Timeouts, ethernet
 * connection and user interaction all lead to stopProvisioningSession, which cancels the beaconing
 * and provisioning timers and unregisters the receiver.
 */
package com.amazon.tv.oobe.provisioning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.provisioning.FfsMode;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.IProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningUpdateListener;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.TaskId;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.account.OOBEAuthenticationMethod;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wrapper class around {@link ProvisioningController} to forward all FFS related info to
 * {@link IFfsProvisioningUpdateListener}
 */
public class ProvisioningControllerWrapper {
    public static final String TAG = Utils.getSafeTag(ProvisioningControllerWrapper.class);
    /**
     * Posted only in ZTS mode. When it fires it marks the short window as elapsed, so that
     * handleUserInteractionStarted can stop the session later. It stops the session at once only
     * if user interaction has already begun. It is cancelled when discovery or connection
     * completes, or when ethernet comes up.
     */
    public final Runnable mShortDiscoveryTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "Short discovery timed out");
            mIsShortDiscoveryTimeOutElapsed = true;
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                    getMetricNameAppendedWithFfsMode("provisionerTimeout"), TAG);
            mMetricsClient.recordCounter(getMetric(MetricInfo.PROVISIONER_TIMEOUT));
            notifyInternalEventListeners(ProvisioningEvent.SHORT_DISCOVERY_TIMEOUT);
            if (mHasUserInteractionStarted) {
                Log.i(TAG, "User interaction started. Stop provisioning on short discovery timeout");
                stopProvisioningSession();
            }
        }
    };

    /**
     * Fires only if discovery completion, connection completion, user interaction or a stop has
     * not removed it within the mode's beaconing timeout. It always ends the session.
     */
    public final Runnable mBeaconingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "Beaconing timeout elapsed");
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                    getMetricNameAppendedWithFfsMode("beaconingTimeout"), TAG);
            mMetricsClient.recordCounter(getMetric(MetricInfo.BEACONING_TIMEOUT));
            notifyInternalEventListeners(ProvisioningEvent.BEACONING_TIMEOUT);
            stopProvisioningSession();
        }
    };

    /**
     * Armed only on PROVISIONER_CONNECTION_COMPLETE. Success and failure both call
     * stopProvisioningSession, which removes it, so it fires only if neither outcome arrives in
     * time.
     */
    public final Runnable mProvisioningTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w(TAG, "Timed out waiting for Provisioning");
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                    getMetricNameAppendedWithFfsMode("provisioningTimeout"), TAG);
            mMetricsClient.recordCounter(getMetric(MetricInfo.PROVISIONING_TIMEOUT));
            notifyInternalEventListeners(ProvisioningEvent.PROVISIONING_TIMEOUT);
            stopProvisioningSession();
        }
    };

    public final Context mContext;
    public final IProvisioningController mProvisioningController;
    public final Handler mMainHandler;
    public final NetworkHelper mNetworkHelper;

    /**
     * Added to the controller's listener list on each start and removed only when the controller
     * reports PROVISIONING_INACTIVE.
     */
    public ProvisioningUpdateListener mInternalProvisioningUpdateListener = new InternalProvisioningUpdateListener();
    public ConnectivityReceiver mConnectivityReceiver = new ConnectivityReceiver();
    /**
     * A copy-on-write list lets listeners be added or removed while a notify loop is iterating
     * over it.
     */
    public List<IFfsProvisioningUpdateListener> mFFSProvisioningUpdateListeners = new CopyOnWriteArrayList<>();
    public IntentFilter mConnectivityManagerIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Tracks whether a registration is outstanding, so that a stop without a matching start does
     * not call unregisterReceiver.
     */
    public boolean mIsConnectivityReceiverRegistered;
    public ProvisioningSessionOptionsBuilder mProvisioningSessionOptionsBuilder;
    /**
     * elapsedRealtime at the last start. It is the base for the connection, success and failure
     * durations.
     */
    public long mProvisioningStartTime = 0;
    public FfsMode mFfsMode;
    public final IMetricsClient mMetricsClient;
    public boolean mIsProvisioningSucceeded;
    public boolean mHasUserInteractionStarted;
    /**
     * Reset on each start and set only by the short-discovery runnable. In non-ZTS modes it
     * therefore stays false.
     */
    public boolean mIsShortDiscoveryTimeOutElapsed;

    public ProvisioningControllerWrapper(Context context,
                                         IProvisioningController provisioningController,
                                         Handler mainHandler,
                                         NetworkHelper networkHelper,
                                         IMetricsClient metricsClient) {
        mProvisioningSessionOptionsBuilder = new ProvisioningSessionOptionsBuilder();
        mContext = context;
        mProvisioningController = provisioningController;
        mMainHandler = mainHandler;
        mNetworkHelper = networkHelper;
        mMetricsClient = metricsClient;
    }

    /**
     * Releases the resources held by the underlying {@link ProvisioningController}.
     */
    public void cleanUpProvisioningResources() {
        Log.i(TAG, "Cleaning up provisioning resources");
        ((ProvisioningController) mProvisioningController).cleanUpProvisioningResources();
    }

    /**
     * Passing true always registers. Passing false unregisters only when the flag shows a
     * registration is outstanding, so repeated stops do not unregister twice.
     */
    public final void registerConnectivityReceiver(boolean shouldRegister) {
        if (shouldRegister) {
            mContext.registerReceiver(mConnectivityReceiver, mConnectivityManagerIntentFilter);
            mIsConnectivityReceiverRegistered = true;
        } else {
            if (mIsConnectivityReceiverRegistered) {
                mContext.unregisterReceiver(mConnectivityReceiver);
                mIsConnectivityReceiverRegistered = false;
            }
        }
    }


    /**
     * Reads the controller's field directly. The injected controller must be a
     * ProvisioningController here and in most methods, or the cast throws ClassCastException.
     */
    public ProvisioningState getProvisioningState() {
        return ((ProvisioningController) mProvisioningController).mCurrentProvisioningState;
    }

    public void stopProvisioningSession() {
        Log.i(TAG, "Stop provisioning session");
        ProvisioningController provisioningController = (ProvisioningController) mProvisioningController;
        // A stop is issued only while bound to the service. The state moves to
        // PROVISIONING_STOP_IN_PROGRESS before the STOP_PROVISIONING task runs.
        if (!provisioningController.mIsBoundToService) {
            Log.w(ProvisioningController.TAG,
                    "Skipping stopProvisioningSession as provisioning session does not exists.");
        } else {
            provisioningController.handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_STOP_IN_PROGRESS);
            provisioningController.handleTask(TaskId.STOP_PROVISIONING);
        }
        // The beaconing and provisioning timers and the receiver are cleared either way. The
        // short-discovery timer is not touched here.
        mMainHandler.removeCallbacks(mProvisioningTimeoutRunnable);
        mMainHandler.removeCallbacks(mBeaconingTimeoutRunnable);
        registerConnectivityReceiver(false);
    }

    public void notifyInternalEventListeners(ProvisioningEvent event) {
        for (IFfsProvisioningUpdateListener listener : mFFSProvisioningUpdateListeners) {
            // Each listener gets its own post, so events reach listeners on the main handler's
            // thread rather than inside this call.
            mMainHandler.post(() -> listener.onProvisioningEvent(event));
        }
    }


    /**
     * For example, "beaconingTimeout" in ZTS mode becomes "beaconingTimeout_ZTS". Before any mode
     * is set, the bare name is returned.
     */
    public final String getMetricNameAppendedWithFfsMode(String metricName) {
        if (mFfsMode == null) {
            Log.e(TAG, "FFS mode is null. Returning metric name as is : " + metricName);
            return metricName;
        }
        return metricName + "_" + mFfsMode.name();
    }

    /**
     * Cancels the beaconing timer unconditionally. It then stops the session only when one is
     * active, the ZTS short window has passed and no provisioner is connected. If the window has
     * not passed yet, the flag set here lets the short-discovery runnable do the stop later.
     */
    public void handleUserInteractionStarted() {
        Log.i(TAG, "User interaction started.");
        mHasUserInteractionStarted = true;
        mMainHandler.removeCallbacks(mBeaconingTimeoutRunnable);
        if (!((ProvisioningController) mProvisioningController).isProvisioningSessionActive()) {
            Log.i(TAG, "Provisioning session doesn't exist.");
            return;
        }
        if (!mIsShortDiscoveryTimeOutElapsed) {
            Log.i(TAG, "Short discovery timeout not elapsed.");
            return;
        }
        if (!((ProvisioningController) mProvisioningController).mIsProvisionerConnected) {
            Log.i(TAG, "Provisioner not connected. Stop provisioning session.");
            stopProvisioningSession();
        }
    }

    public boolean startProvisioningSession(FfsMode ffsMode) {
        mFfsMode = ffsMode;
        // When ethernet is up, only the mode is changed and false is returned. No timers, receiver
        // or listener are set up.
        if (mNetworkHelper.isEthernetUp()) {
            Log.i(TAG, "Provisioning start ignored since ethernet is connected");
            return false;
        }
        ((ProvisioningController) mProvisioningController).mFfsOperationalMode = ffsMode;
        // The per-session flags are cleared before the timers are armed, so the runnables see this
        // session's state.
        mIsShortDiscoveryTimeOutElapsed = false;
        mHasUserInteractionStarted = false;
        // Registered before the controller starts, so an ethernet connection during startup also
        // ends the session.
        registerConnectivityReceiver(true);
        ((ProvisioningController) mProvisioningController).mProvisioningUpdateListeners
                .add(mInternalProvisioningUpdateListener);
        Log.i(TAG, "Start provisioning session. FfsMode : " + mFfsMode.name());
        mProvisioningStartTime = SystemClock.elapsedRealtime();
        // Only ZTS gets the short discovery window. Other modes rely on the beaconing timeout
        // alone.
        if (FfsMode.ZTS == mFfsMode) {
            mMainHandler.postDelayed(mShortDiscoveryTimeoutRunnable, FfsConstants.SHORT_DISCOVERY_TIMEOUT);
        }
        mMainHandler.postDelayed(mBeaconingTimeoutRunnable, mFfsMode.ffsModeParams.mBeaconingTimeoutInMs);
        ProvisioningSessionOptions options = mProvisioningSessionOptionsBuilder.buildSessionOptions(ffsMode.ffsModeParams);
        // Returns the controller's own start result, after the timers are already armed.
        return ((ProvisioningController) mProvisioningController).startProvisioningSession(options);
    }

    public final void emitProvisioningTimerMetric(ProvisioningState currentState, long diffTime) {
        String metricName = null;
        MetricInfo metricInfo = null;
        // Only connection complete, success and failure have timer metrics. Any other state logs a
        // warning and emits nothing.
        switch (currentState) {
            case PROVISIONER_CONNECTION_COMPLETE:
                metricName = "provisionerConnectionTime";
                metricInfo = MetricInfo.PROVISIONER_CONNECTION_TIME;
                break;
            case PROVISIONING_SUCCESS:
                metricName = "provisioningSuccessTime";
                metricInfo = MetricInfo.PROVISIONING_SUCCESS_TIME;
                break;
            case PROVISIONING_FAILED:
                metricName = "provisioningFailureTime";
                metricInfo = MetricInfo.PROVISIONING_FAILURE_TIME;
                break;
            default:
                Log.w(TAG, "Unknown state for emitting timer metric");
                return;
        }
        MetricsReporter.logTimerMetric("BuellerOOBE", OOBEApplication.getInstance(),
                getMetricNameAppendedWithFfsMode(metricName), diffTime, TAG);
        mMetricsClient.recordTimer(getMetric(metricInfo), diffTime);
    }

    /**
     * Receives each controller update, acts on it, then forwards it. mLastProvisioningStateTime is
     * set at connection complete and advanced by registration and Wi-Fi success, so each of those
     * durations covers only the step since the previous one.
     */
    public final class InternalProvisioningUpdateListener extends ProvisioningUpdateListener {
        public long mLastProvisioningStateTime;

        @Override
        public void onProvisioningStateUpdate(ProvisioningState state) {
            Log.i(TAG, "onProvisioningStateUpdate: state = " + state);
            switch (state) {
                case PROVISIONER_DISCOVERY_COMPLETE:
                    mMainHandler.removeCallbacks(mShortDiscoveryTimeoutRunnable);
                    mMainHandler.removeCallbacks(mBeaconingTimeoutRunnable);
                    break;
                case PROVISIONER_CONNECTION_COMPLETE:
                    // For example, a start at 10000 ms and a connection at 13500 ms give 3500 ms,
                    // logged as provisionerConnectionTime with the mode suffix.
                    long connTime = SystemClock.elapsedRealtime() - mProvisioningStartTime;
                    Log.i(TAG, "Connected to Provisioner in [ " + connTime + " ] ms.");
                    mLastProvisioningStateTime = SystemClock.elapsedRealtime();
                    emitProvisioningTimerMetric(state, connTime);
                    mMainHandler.removeCallbacks(mShortDiscoveryTimeoutRunnable);
                    mMainHandler.removeCallbacks(mBeaconingTimeoutRunnable);
                    // Once connected, the discovery-phase timers are cancelled and only the
                    // provisioning timeout guards the session.
                    mMainHandler.postDelayed(mProvisioningTimeoutRunnable, FfsConstants.PROVISIONING_TIMEOUT_MS);
                    break;
                case PROVISIONING_SUCCESS:
                case PROVISIONING_FAILED:
                    // Measured from session start, not from connection, so it includes discovery
                    // and connection time.
                    long time = SystemClock.elapsedRealtime() - mProvisioningStartTime;
                    emitProvisioningTimerMetric(state, time);
                    boolean provisioningSuccess = (state == ProvisioningState.PROVISIONING_SUCCESS);
                    // Every outcome is remembered. Only success also sets the flag, marks the
                    // forward flow in the cache and records FFS as the authentication method.
                    OOBEApplication.getInstance().rememberProvisioningAttempt(provisioningSuccess);
                    if (provisioningSuccess) {
                        mIsProvisioningSucceeded = true;
                        OOBECache.getInstance().setProvisioningSuccessForwardFlow(true);
                        Utils.setOOBEAuthenticationMethod(mContext, OOBEAuthenticationMethod.FFS);
                    }
                    // Both outcomes end the session, which also removes the pending provisioning
                    // timeout.
                    stopProvisioningSession();
                    break;
                case PROVISIONING_INACTIVE:
                    ((ProvisioningController) mProvisioningController).mProvisioningUpdateListeners
                            .remove(mInternalProvisioningUpdateListener);
                    break;
            }

            // External listeners receive every state, including ones not handled above, after the
            // internal handling has run.
            for (IFfsProvisioningUpdateListener listener : mFFSProvisioningUpdateListeners) {
                mMainHandler.post(() -> listener.onProvisioningStateUpdate(state));
            }
        }

        @Override
        public void onRegistrationSucceeded() {
            // If registration comes before any connection-complete update, the base time is still
            // 0, so the duration equals the full elapsedRealtime.
            final long timeTakenToReachRegistrationState = SystemClock.elapsedRealtime() - mLastProvisioningStateTime;
            mLastProvisioningStateTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "Registration succeeded: time: [ " + timeTakenToReachRegistrationState + " ] ms.");
            MetricsReporter.logTimerMetric("BuellerOOBE", mContext,
                    getMetricNameAppendedWithFfsMode("provisioningRegistrationTime"),
                    timeTakenToReachRegistrationState, TAG);
            mMetricsClient.recordTimer(getMetric(MetricInfo.PROVISIONING_REGISTRATION_TIME), timeTakenToReachRegistrationState);
            notifyInternalEventListeners(ProvisioningEvent.REGISTRATION_SUCCEEDED);
        }

        @Override
        public void onWifiConnectionSuccess(String ssid) {
            // Measured from the latest earlier step, which is either connection or registration.
            final long timeTakenToConnectToWifi = SystemClock.elapsedRealtime() - mLastProvisioningStateTime;
            mLastProvisioningStateTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "Wifi connection success: time: [ " + timeTakenToConnectToWifi + " ] ms.");
            MetricsReporter.logTimerMetric("BuellerOOBE", mContext,
                    getMetricNameAppendedWithFfsMode("provisioningWifiConnTime"),
                    timeTakenToConnectToWifi, TAG);
            mMetricsClient.recordTimer(getMetric(MetricInfo.PROVISIONING_WIFI_CONN_TIME), timeTakenToConnectToWifi);
            notifyInternalEventListeners(ProvisioningEvent.WIFI_CONNECTED);
        }
    }

    /**
     * Takes the Metric from MetricInfo and adds an FFSMode pivot, which is "Unknown" before any
     * mode is set.
     */
    public final Metric getMetric(MetricInfo metricName) {
        String ffsMode;
        if (mFfsMode == null) {
            Log.e(TAG, "FFS mode is null. Using unknown mode for metricName: " + metricName.getMetric());
            ffsMode = "Unknown";
        } else {
            ffsMode = mFfsMode.name();
        }
        Metric metric = metricName.getMetric();
        metric.mAdditionalPivots.put("FFSMode", ffsMode);
        return metric;
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast is checked, and only an ethernet link being up triggers
            // a stop.
            if (mNetworkHelper.isEthernetUp()) {
                Log.i(TAG, "Stopping provisioning as the device is connected to ethernet.");
                // A NOT_STARTED state is counted as an aborted attempt, and any other state as a
                // terminated session, each under its own counter.
                if (((ProvisioningController) mProvisioningController).mCurrentProvisioningState
                        == ProvisioningState.PROVISIONING_NOT_STARTED) {
                    MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                            getMetricNameAppendedWithFfsMode("provAttemptTerminationOnEthernet"),
                            TAG);
                    mMetricsClient.recordCounter(getMetric(MetricInfo.PROV_ATTEMPT_TERMINATION_ON_ETHERNET));
                } else {
                    MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                            getMetricNameAppendedWithFfsMode("provisioningTerminationOnEthernet"),
                            TAG);
                    mMetricsClient.recordCounter(getMetric(MetricInfo.PROVISIONING_TERMINATION_ON_ETHERNET));
                }
                // Cleared here because stopProvisioningSession leaves the short-discovery timer
                // pending.
                mMainHandler.removeCallbacks(mShortDiscoveryTimeoutRunnable);
                notifyInternalEventListeners(ProvisioningEvent.ETHERNET_CONNECTED);
                stopProvisioningSession();
            }
        }
    }

}
