// Stand-in for the Minerva metrics client. The metrics service is not available off the device:
// each recorded event is written to android.util.Log (tag "Minerva").
package com.amazon.minerva.client.api;

import android.util.Log;

public class AmazonMinerva {
    private static final String TAG = "Minerva";
    private final String mRegion;
    private volatile boolean mShutdown;

    AmazonMinerva(final String region) {
        mRegion = region;
    }

    public void record(final MetricEvent event) {
        if (mShutdown) {
            Log.w(TAG, "client shut down; dropped " + event);
            return;
        }
        Log.i(TAG, "record [" + mRegion + "] " + event);
    }

    public void shutdown() {
        mShutdown = true;
    }
}
