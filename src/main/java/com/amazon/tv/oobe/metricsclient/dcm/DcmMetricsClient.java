/*
 * Publishes counter and timer metrics as DCM metric events. Each record call builds a Runnable
 * that picks a source name, creates an event for the app name and that source, and adds one
 * counter or timer. It then passes the event to deliverMetricToService, which attaches user
 * identity and experience mode data points before recording it. All Runnables run on one shared
 * single-thread executor, so events are built and recorded one at a time, in submission order, off
 * the calling thread.
 */
package com.amazon.tv.oobe.metricsclient.dcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.metricsclient.util.MetricsUtil;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The class to encapsulate logic required to publish a metric via DCM.
 */
@Deprecated
public class DcmMetricsClient implements IMetricsClient {

    public static final String TAG =
            BundleCompat$BundleCompatBaseImpl.getSafeTag2(DcmMetricsClient.class);

    /**
     * Static, so every instance shares the one worker thread; a slow account lookup for one event
     * delays all events queued behind it.
     */
    public static final Executor METRIC_EXECUTOR = Executors.newSingleThreadExecutor();

    public final Context mContext;
    public final String mAppName;

    public final Map<String, String> mMetricToSourceName;

    /**
     * Null until the first check; it then caches whether the device has the tv_screen system
     * feature, so PackageManager is queried once per instance.
     */
    public Boolean mIsNonMemberModeAvailable = null;

    public DcmMetricsClient(final Context context, final String appName,
            final Map<String, String> metricToSourceName) {
        mContext = context;
        mAppName = appName;
        mMetricToSourceName = metricToSourceName;
    }

    public final void deliverMetricToService(final Context context, final MetricsFactory factory,
            final MetricEvent metricEvent) {
        final MAPAccountManager accountManager = new MAPAccountManager(context);
        final String directedId = accountManager.getAccount();
        // A null account means no registered owner, which yields userIdentity "unknown" whatever
        // the anonymous check returns.
        final boolean isDeviceOwnerRegistered = directedId != null;

        try {
            // Can block the worker thread on an account attribute lookup when the feature is
            // present and an account exists.
            final boolean isNonMemberMode = isNonMemberModeEnabled(directedId);
            // No account gives "unknown"; otherwise an anonymous account gives "anonymous" and any
            // other gives "authenticated".
            metricEvent.addDataPoint(new DataPoint(
                    "userIdentity",
                    isDeviceOwnerRegistered
                            ? (isNonMemberMode ? "anonymous" : "authenticated")
                            : "unknown",
                    1,
                    DataPointType.DV));

            // A missing frozenMode setting reads as null and, like any value other than "enabled",
            // gives "full".
            final String experienceModeValue =
                    "enabled".equals(
                            Settings.Global.getString(context.getContentResolver(), "frozenMode"))
                    ? "frozen" : "full";
            metricEvent.addDataPoint(new DataPoint(
                    "experienceMode",
                    experienceModeValue,
                    1,
                    DataPointType.DV));

        } catch (final MetricsException e) {
            Log.e(TAG, "Failed to add metric DataPoint", e);
        }
        // This sits outside the try, so the event is still recorded if adding a data point throws;
        // it then carries only the data points added before the failure.
        factory.record(metricEvent);
    }

    public final boolean isNonMemberModeEnabled(String directedId) {
        if (mIsNonMemberModeAvailable == null) {
            final PackageManager packageManager = mContext.getPackageManager();

            mIsNonMemberModeAvailable = packageManager
                    .hasSystemFeature("com.amazon.hardware.tv_screen");
        }

        // Without the feature the account store is never consulted and the answer is false.
        if (!mIsNonMemberModeAvailable) {
            return false;
        }

        // Covers both a null and an empty directed ID.
        if (TextUtils.isEmpty(directedId)) {
            Log.i(TAG, "DirectedID is empty");
            return false;
        }

        final MAPFuture<Bundle> anonymousStatusCallback =
                CustomerAttributeStore
                        .getInstance(mContext)
                        .getAttribute(directedId, "isAnonymous", null);

        Bundle bundle = null;
        try {
            // get() waits for the asynchronous attribute lookup to finish.
            bundle = anonymousStatusCallback.get();
            return Boolean.valueOf(CustomerAttributeStore.getValueOrAttributeDefault(bundle));
        } catch (final MAPCallbackErrorException e) {
            Log.e(TAG, "Error retrieving anonymous account status", e);
        } catch (final InterruptedException | ExecutionException e) {
            Log.e(TAG, "Error retrieving anonymous account status", e);
        }

        // Any lookup failure is logged and treated as not anonymous.
        return false;
    }

    @Override
    public void recordCounter(final Metric metric) {
        final Context applicationContext = mContext.getApplicationContext();

        final Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {
                        // The factory, event creation and delivery all happen on the executor
                        // thread, not the caller's.
                        final MetricsFactory wrappedFactory =
                                AndroidMetricsFactoryImpl.getInstance(mContext);

                        String sourceName = mMetricToSourceName.get(metric.mMetricName);
                        // A Source pivot, such as the one MetricInfo.getMetric sets, overrides the
                        // map entry even when its value is empty or null, and such a value then
                        // falls back to the metric name below. For example, a Source of "Welcome"
                        // replaces whatever the map holds for that metric name.
                        if (metric.mAdditionalPivots.containsKey("Source")) {
                            sourceName = metric.mAdditionalPivots.get("Source");
                        }
                        if (TextUtils.isEmpty(sourceName)) {
                            // This is not a valid situation, but may occur if a metric is missing
                            // from the source name map. This fallback will allow the metric name to
                            // serve as the source name (though this is not ideal), rather than
                            // throwing an exception.
                            Log.w(TAG, "source name is empty; using metric name as source name");
                            sourceName = metric.mMetricName;
                        }
                        final MetricEvent metricEvent =
                                wrappedFactory.createMetricEvent(mAppName, sourceName);
                        // Each call adds one counter increment of 1.0 under the cleaned metric
                        // name.
                        metricEvent.addCounter(
                                MetricsUtil.cleanStringForDCMMetric(metric.mMetricName), 1.0);
                        deliverMetricToService(applicationContext, wrappedFactory, metricEvent);
                    }
                };

        // Returns right away; the event is recorded later on the shared worker thread.
        METRIC_EXECUTOR.execute(runnable);
    }

    @Override
    public void recordTimer(final Metric metric, final long startTime) {
        // Measured here, at call time, so queue delay on the executor does not inflate it; for
        // example, a startTime of 1000 and a current time of 1250 give 250 ms.
        final long timerMs = System.currentTimeMillis() - startTime;
        final Context applicationContext = mContext.getApplicationContext();

        final Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {
                        final MetricsFactory wrappedFactory =
                                AndroidMetricsFactoryImpl.getInstance(mContext);

                        // Unlike recordCounter, the Source pivot is not consulted; the source
                        // comes only from the map, or from the metric name when the map has no
                        // non-empty entry.
                        String sourceName = mMetricToSourceName.get(metric.mMetricName);
                        if (TextUtils.isEmpty(sourceName)) {
                            // This is not a valid situation, but may occur if a metric is missing
                            // from the source name map. This fallback will allow the metric name to
                            // serve as the source name (though this is not ideal), rather than
                            // throwing an exception.
                            Log.w(TAG, "source name is empty; using metric name as source name");
                            sourceName = metric.mMetricName;
                        }
                        final MetricEvent metricEvent =
                                wrappedFactory.createMetricEvent(mAppName, sourceName);
                        metricEvent.addTimer(
                                MetricsUtil.cleanStringForDCMMetric(metric.mMetricName), timerMs);
                        deliverMetricToService(applicationContext, wrappedFactory, metricEvent);
                    }
                };

        METRIC_EXECUTOR.execute(runnable);
    }

}
