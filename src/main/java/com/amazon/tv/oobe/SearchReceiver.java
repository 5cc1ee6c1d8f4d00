/*
 * Counts each press of the Search button as a metric event and then aborts the broadcast. When the
 * broadcast is ordered, receivers after this one do not get it.
 */
package com.amazon.tv.oobe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

/**
 * Consume the "Search" button.
 */
public class SearchReceiver extends BroadcastReceiver {
    private static final String TAG = SearchReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "SEARCH was pressed. Consuming.");
        }

        final MetricsFactory metricsFactory =
                AndroidMetricsFactoryImpl.getInstance(context);
        final MetricEvent metric = metricsFactory.createMetricEvent(
                "BuellerOOBE", TAG);
        metric.addCounter("SearchPressed", 1);
        metricsFactory.record(metric);

        // Stops an ordered broadcast from reaching receivers of lower priority.
        abortBroadcast();
    }
}
