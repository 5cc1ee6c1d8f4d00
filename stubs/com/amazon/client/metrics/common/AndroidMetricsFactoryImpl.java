// Stand-in for the device metrics service's (client.metrics.common) Android factory: the same
// log-recording factory as com.amazon.client.metrics.AndroidMetricsFactoryImpl.
package com.amazon.client.metrics.common;

import android.content.Context;

public final class AndroidMetricsFactoryImpl {
    private AndroidMetricsFactoryImpl() {
    }

    public static MetricsFactory getInstance(final Context context) {
        return (MetricsFactory) com.amazon.client.metrics.AndroidMetricsFactoryImpl.getInstance(context);
    }
}
