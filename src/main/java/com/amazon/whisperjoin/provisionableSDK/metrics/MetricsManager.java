/*
 * Records WhisperJoin metrics for two independent lifecycles: beaconing until a provisioner
 * connects, and the provisioning session. Each lifecycle owns a recorder that is created by its
 * start method from the shared provider for the given client id. Later event methods count, stop
 * profiling or timing, and close that recorder. Start must therefore be called before the other
 * methods of the same lifecycle, or the recorder field is still null. A new start replaces the
 * previous recorder.
 */
package com.amazon.whisperjoin.provisionableSDK.metrics;

import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.metrics.MetricsRecorder;
import com.amazon.whisperjoin.metrics.MetricsRecorderProvider;
import com.amazon.whisperjoin.metrics.WhisperJoinMetricName;
import com.amazon.whisperjoin.metrics.WhisperJoinMetricSourceName;

/**
 * Manager for generating metrics for the WhisperJoin platform.
 */
public class MetricsManager {
    public static final String TAG = "MetricsManager";

    public final MetricsRecorderProvider mMetricsRecorderProvider;

    /**
     * Assigned by onProvisioningSessionStart and used by the other session methods, and it stays
     * null until that first call.
     */
    public MetricsRecorder mMetricsRecorderForProvisioning;
    /**
     * Assigned by onProvisionableBeaconingStart and used by the timeout and connected methods, and
     * it stays null until that first call.
     */
    public MetricsRecorder mMetricsRecorderForBeaconing;

    public MetricsManager(MetricsRecorderProvider metricsRecorderProvider) {
        mMetricsRecorderProvider = metricsRecorderProvider;
    }

    public MetricsRecorderProvider getMetricsRecorderProvider() {
        return mMetricsRecorderProvider;
    }

    /**
     * Should be called when a Provisionable advertisement times out.
     */
    public void onProvisionableAdvertisementTimeout() {
        WJLog.i(TAG, "onProvisionableAdvertisementTimeout Metric");
        // Counts the timeout, then ends the beaconing profile as FAILURE under the same source
        // name used to start it, then closes the recorder.
        mMetricsRecorderForBeaconing.incrementCounter(ProvisionableBeaconingMetric.ADVERTISEMENT_TIMEOUT_COUNT);
        mMetricsRecorderForBeaconing.stopProfiling(WhisperJoinMetricName.FAILURE, WhisperJoinMetricSourceName.BEACONING_TO_CONNECTED_TO_PROVISIONER.toString());
        mMetricsRecorderForBeaconing.close();
    }

    /**
     * This should be called when the Provisionable Client first starts advertising.
     */
    public void onProvisionableBeaconingStart(String clientId) {
        WJLog.i(TAG, "onProvisionableBeaconingStart Metric");
        // A fresh recorder is fetched per beaconing run, so a later timeout or connect event
        // reports against this client id.
        mMetricsRecorderForBeaconing = mMetricsRecorderProvider.getMetricsRecorderForProvisionable(
                WhisperJoinMetricSourceName.BEACONING_TO_CONNECTED_TO_PROVISIONER,
                clientId);
        mMetricsRecorderForBeaconing.incrementCounter(ProvisionableBeaconingMetric.START_COUNT);
        // The profile name passed here must match the one given to stopProfiling in the timeout
        // and connected methods so the two calls pair up.
        mMetricsRecorderForBeaconing.startProfiling(WhisperJoinMetricSourceName.BEACONING_TO_CONNECTED_TO_PROVISIONER.toString());
    }

    /**
     * This should be called when the Provisionable successfully connects to a Provisioner.
     */
    public void onProvisionableConnectedToProvisioner() {
        WJLog.i(TAG, "onProvisionableConnectedToProvisioner Metric");
        mMetricsRecorderForBeaconing.incrementCounter(ProvisionableBeaconingMetric.CONNECTED_TO_PROVISIONER_COUNT);
        // Ends the beaconing profile as SUCCESS. After close, a further beaconing event needs a
        // new start call.
        mMetricsRecorderForBeaconing.stopProfiling(WhisperJoinMetricName.SUCCESS, WhisperJoinMetricSourceName.BEACONING_TO_CONNECTED_TO_PROVISIONER.toString());
        mMetricsRecorderForBeaconing.close();
    }

    /**
     * This should be called if the Provisionable is unable to set up a provisioning session.
     */
    public void onProvisioningSessionError() {
        WJLog.i(TAG, "onProvisioningSessionError Metric");
        // Stops the uptime timer started in onProvisioningSessionStart, so the recorded uptime
        // covers start through failure.
        mMetricsRecorderForProvisioning.incrementCounter(ProvisioningSessionMetric.SETUP_FAILURE_COUNT);
        mMetricsRecorderForProvisioning.stopTimer(ProvisioningSessionMetric.UPTIME_TOTAL_MILLIS);
        mMetricsRecorderForProvisioning.close();
    }

    /**
     * This should be called when a provisioning session starts.
     */
    public void onProvisioningSessionStart(String clientId) {
        WJLog.i(TAG, "onProvisioningSessionStart Metric");
        // Each session gets its own recorder tagged with the client id, and the session's counters
        // and uptime timer live on it.
        mMetricsRecorderForProvisioning = mMetricsRecorderProvider.getMetricsRecorderForProvisionable(
                WhisperJoinMetricSourceName.PROVISIONING_SESSION,
                clientId);
        mMetricsRecorderForProvisioning.incrementCounter(ProvisioningSessionMetric.START_COUNT);
        // UPTIME_TOTAL_MILLIS is stopped by either onProvisioningSessionStop or
        // onProvisioningSessionError.
        mMetricsRecorderForProvisioning.startTimer(ProvisioningSessionMetric.UPTIME_TOTAL_MILLIS);
    }

    /**
     * This should be called when a provisioning session ends successfully.
     */
    public void onProvisioningSessionStop() {
        WJLog.i(TAG, "onProvisioningSessionStop Metric");
        mMetricsRecorderForProvisioning.incrementCounter(ProvisioningSessionMetric.SETUP_SUCCESS_COUNT);
        mMetricsRecorderForProvisioning.stopTimer(ProvisioningSessionMetric.UPTIME_TOTAL_MILLIS);
        mMetricsRecorderForProvisioning.close();
    }

    /**
     * This should be called if the Provisionable Timed out during Provisioning.
     */
    public void onProvisioningSessionTimeout() {
        WJLog.i(TAG, "onProvisioningSessionTimeout Metric");
        // Only increments the counter, leaving the uptime timer running and the recorder open, so
        // the session still ends through the stop or error method.
        mMetricsRecorderForProvisioning.incrementCounter(ProvisioningSessionMetric.PROVISIONING_TIMEOUT_COUNT);
    }

    /**
     * Metrics associated with Provisionable beaconing.
     */
    public static class ProvisionableBeaconingMetric {
        public static final String PREFIX = "ProvisionableBeaconing";
        /**
         * Metric names are the prefix concatenated directly, for example
         * "ProvisionableBeaconingStartCount".
         */
        public static final String START_COUNT = PREFIX + "StartCount";
        public static final String ADVERTISEMENT_TIMEOUT_COUNT = PREFIX + "AdvertisementTimeoutCount";
        public static final String CONNECTED_TO_PROVISIONER_COUNT = PREFIX + "ConnectedToProvisionerCount";
    }

    /**
     * Metrics associated with a WhisperJoin Provisioning Session.
     */
    public static class ProvisioningSessionMetric {
        public static final String PREFIX = "ProvisioningSession";
        public static final String START_COUNT = PREFIX + "StartCount";
        public static final String SETUP_FAILURE_COUNT = PREFIX + "SetupFailureCount";
        public static final String SETUP_SUCCESS_COUNT = PREFIX + "SetupSuccessCount";
        public static final String PROVISIONING_TIMEOUT_COUNT = PREFIX + "ProvisioningTimeoutCount";

        /**
         * Name shared by startTimer and stopTimer, so a change here alters both ends of the uptime
         * measurement.
         */
        public static final String UPTIME_TOTAL_MILLIS = PREFIX + "UptimeTotalMillis";
    }
}
