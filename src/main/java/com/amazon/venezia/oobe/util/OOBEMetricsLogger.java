package com.amazon.venezia.oobe.util;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.UserLocationManager;

/**
 * Performance metrics (PMET) of the app store's part of setup. EU-aware: a device whose account
 * lives in an EU country records under an ".EU" source, so such metrics stay in the EU region.
 */
public final class OOBEMetricsLogger {

    private static final String PROGRAM = "AmazonAppstore.OOBE";

    private OOBEMetricsLogger() {
    }

    public static void logEUAwarePMET(final String metricName, final Context context,
            final String source) {
        logEUAwarePMETWithValue(metricName, context, source, 1);
    }

    public static void logEUAwarePMETWithValue(final String metricName, final Context context,
            final String source, final long value) {
        final MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(context.getApplicationContext());
        final MetricEvent event = factory.createMetricEvent(PROGRAM, isEU() ? source + ".EU" : source);
        event.addCounter(metricName, value);
        factory.record(event);
    }

    private static boolean isEU() {
        return UserLocationManager.sInstance != null
                && Utils.mEUCountries.contains(UserLocationManager.getCountryOfResidence());
    }
}
