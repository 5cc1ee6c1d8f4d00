/*
 * Publishes counter metrics through the Android metrics factory on a background thread.
 * getInstance lazily builds one reporter bound to the application context. logCounterMetric checks
 * its arguments, then queues a task on a shared single-thread executor. That task creates an
 * event, adds a cleaned counter of 1.0 and an AppVersionCode data point, and records the event.
 * The version code is read from the package manager once and cached in a static field for later
 * tasks.
 */
package com.amazon.tv.ffsprovisioneeclientlib.metrics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lombok.NonNull;

/**
 * This class publishes {@code logCounterMetric}.
 */
public final class MetricsReporter implements IMetricsReporter {

    public static final String TAG = Utils.getSafeTag(
            MetricsReporter.class.getSimpleName());

    /**
     * One worker thread serves every reporter, so queued metric tasks run one at a time in
     * submission order and never on the caller's thread.
     */
    public static final Executor EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    public static volatile IMetricsReporter sInstance;
    /**
     * Cached version code of the host package; 0 means it has not been read yet, so the next task
     * performs the package lookup.
     */
    public static int sAppVersionCode;

    public final Context appContext;

    public MetricsReporter(@NonNull final Context context) {

        if (context == null) {
            throw new NullPointerException("context");
        }

        // Stores the application context so the static singleton does not keep the caller's
        // context, such as an activity, alive.
        appContext = context.getApplicationContext();
    }

    public static IMetricsReporter getInstance(@NonNull final Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        // Double-checked locking on the volatile field: only the first call's context is used, and
        // later calls return the existing reporter and ignore their argument.
        if (sInstance == null) {
            synchronized (MetricsReporter.class) {
                if (sInstance == null) {
                    sInstance = new MetricsReporter(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Log counter metric.
     *
     * @param source the metric source.
     * @param counterName the counter name.
     */
    public void logCounterMetric(@NonNull final String source,
            @NonNull final String counterName) {

        if (source == null) {
            throw new NullPointerException("source");
        }

        if (counterName == null) {
            throw new NullPointerException("counterName");
        }

        final Runnable saveMetricsRunnable = new Runnable() {
            @Override
            public void run() {
                final MetricsFactory metricsFactory =
                        AndroidMetricsFactoryImpl.getInstance(appContext);
                final MetricEvent mEvent = metricsFactory.createMetricEvent(
                        appContext.getPackageName(), source);

                // The counter name is filtered by MetricsUtil, so "wifi connection!" becomes
                // "wificonnection", and each call adds exactly one to it.
                mEvent.addCounter(MetricsUtil.cleanStringForMetricName(counterName),
                        1.0);

                Context context = appContext;
                if (context == null) {
                    throw new NullPointerException("context");
                }

                try {
                    int versionCode = sAppVersionCode;
                    // Tasks only run on the single executor thread, so this check and the write to
                    // the cache never race with each other.
                    if (versionCode == 0) {
                        try {
                            sAppVersionCode = context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0).versionCode;
                            versionCode = sAppVersionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    mEvent.addDataPoint(new DataPoint("AppVersionCode",
                            String.valueOf(versionCode),
                            1,
                            DataPointType.DV));

                } catch (MetricsException e) {
                    // A failed data point only drops the version information; the event is still
                    // recorded below.
                    Log.e(TAG, "Failed to add metric DataPoint", e);
                }
                metricsFactory.record(mEvent);
            }
        };

        EXECUTOR_SERVICE.execute(saveMetricsRunnable);
    }
}
