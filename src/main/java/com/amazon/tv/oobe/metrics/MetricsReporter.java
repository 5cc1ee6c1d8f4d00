package com.amazon.tv.oobe.metrics;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.nonmember.NonMemberMode;
import com.amazon.tv.oobe.util.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Utility class to send metrics using {@link MetricsFactory}.
 */
public class MetricsReporter {
    public static final String TAG = MetricsReporter.class.getSimpleName();

    /**
     * There is a single worker thread, so events are built and recorded one at a time, in the
     * order the log calls were made. Callers return before anything is recorded.
     */
    public static final Executor sMetricsExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(TAG));

    /**
     * Logs a counter metric using the {@link #sMetricsExecutor} thread, adding one counter to the metric.
     *
     * @param appName    the app name to use.
     * @param context    the application's {@link Context}, i.e. {@link Context#getApplicationContext()}.
     * @param metricName the name of the metric.
     * @param source     the source of the metric, see {@link MetricInfo#mSource}.
     */
    public static void logCounterMetric(final String appName, final Context context, final String metricName,
                                        final String source) {
        // A plain counter call adds 1.0.
        logCounterMetric(appName, context, metricName, source, 1);
    }

    /**
     * Logs a timer metric with the given timer value using the {@link #sMetricsExecutor} thread,
     * adding the timer value from {@code timerValueInMillis} to the metric.
     *
     * @param appName            the app name to use.
     * @param context            the application's {@link Context}, i.e. {@link Context#getApplicationContext()}.
     * @param timerName          the name of the timer.
     * @param timerValueInMillis the duration of the timer to log, in milliseconds.
     * @param source             the source of the metric, see {@link MetricInfo#mSource}.
     */
    public static void logTimerMetric(final String appName, final Context context, final String timerName,
                                      final double timerValueInMillis, final String source) {
        // Everything inside run() happens later on sMetricsExecutor, not on the caller's thread.
        final Context appContext = context.getApplicationContext();
        final Runnable logTimer = new Runnable() {
            @Override
            public void run() {
                final MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(context);
                final MetricEvent event = factory.createMetricEvent(appName, source);
                // The name is cut to 64 chars and stripped of other characters. For example, "Wifi
                // Scan Time" becomes "WifiScanTime".
                event.addTimer(MetricsUtil.cleanStringForMetricName(timerName), timerValueInMillis);
                final String accountName = new MAPAccountManager(appContext).getAccount();
                // userIdentity is "unknown" with no account. With an account, it is "anonymous" in
                // non-member mode and "authenticated" otherwise.
                final boolean shouldLogAccountData = accountName != null;
                boolean playerOwnedByCurrentUser = false;
                try {
                    playerOwnedByCurrentUser = !(new NonMemberMode(appContext).isNonMemberMode(accountName));
                    String userIdentity = "unknown";
                    if (shouldLogAccountData) {
                        userIdentity = playerOwnedByCurrentUser ? "authenticated" : "anonymous";
                    }
                    event.addDataPoint(new DataPoint("userIdentity", userIdentity, 1, DataPointType.DV));
                    // Settings.Global.getString returns null for an unset key, and
                    // "enabled".equals(null) is false, so an unset key means "full".
                    String experienceMode = "enabled".equals(Settings.Global.getString(appContext.getContentResolver(),
                            "frozenMode")) ? "frozen" : "full";
                    event.addDataPoint(new DataPoint("experienceMode", experienceMode, 1, DataPointType.DV));
                } catch (MetricsException e) {
                    Log.e(TAG, "Failed to add metric DataPoint", e);
                }
                // The event is recorded even after a data point failed, so the timer value is
                // still sent.
                factory.record(event);
            }
        };
        sMetricsExecutor.execute(logTimer);
    }
    /**
     * Logs a counter metric using the {@link #sMetricsExecutor} thread, adding the given counter value to the metric.
     *
     * @param appName      the app name to use.
     * @param context      the application's {@link Context}, i.e. {@link Context#getApplicationContext()}.
     * @param counterName  the name of the counter.
     * @param source       the source of the metric, see {@link MetricInfo#mSource}.
     * @param counterValue the counter value for the metric
     */
    public static void logCounterMetric(final String appName, final Context context,
                                        final String counterName, final String source, final double counterValue) {
        // This uses the same data-point logic as logTimerMetric. Keep the two in step so counters
        // and timers carry the same dimensions.
        final Context appContext = context.getApplicationContext();
        final Runnable logCounter = new Runnable() {
            @Override
            public void run() {
                final MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(context);
                final MetricEvent event = factory.createMetricEvent(appName, source);
                event.addCounter(MetricsUtil.cleanStringForMetricName(counterName), counterValue);
                final String accountName = new MAPAccountManager(appContext).getAccount();
                final boolean shouldLogAccountData = accountName != null;
                boolean playerOwnedByCurrentUser = false;
                try {
                    playerOwnedByCurrentUser = !(new NonMemberMode(appContext).isNonMemberMode(accountName));
                    String userIdentity = "unknown";
                    if (shouldLogAccountData) {
                        userIdentity = playerOwnedByCurrentUser ? "authenticated" : "anonymous";
                    }
                    event.addDataPoint(new DataPoint("userIdentity", userIdentity, 1, DataPointType.DV));
                    String experienceMode = "enabled".equals(Settings.Global.getString(appContext.getContentResolver(),
                            "frozenMode")) ? "frozen" : "full";
                    event.addDataPoint(new DataPoint("experienceMode", experienceMode, 1, DataPointType.DV));
                } catch (MetricsException e) {
                    Log.e(TAG, "Failed to add metric DataPoint", e);
                }
                factory.record(event);
            }
        };
        sMetricsExecutor.execute(logCounter);
    }
}
