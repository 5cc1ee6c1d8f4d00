package com.amazon.tv.ffsprovisioneeclientlib;

import android.content.Context;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.metrics.IMetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.IProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;

import lombok.NonNull;

/**
 * Singleton entry point of the FFS client library.
 */
public final class FFSClientLib {

    public static final String TAG = Utils.getSafeTag(FFSClientLib.class.getSimpleName());

    public IProvisioningController mIProvisioningController;

    public IMetricsReporter mMetricsReporter;

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public volatile static FFSClientLib sInstance;

    /**
     * Method to get the singleton instance of {@code FFSClientLib}.
     *
     * @return Singleton instance of {@code FFSClientLib}.
     */
    public static FFSClientLib getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (FFSClientLib.class) {
                if (sInstance == null) {
                    sInstance = new FFSClientLib();
                }
            }
        }

        return sInstance;
    }

    /**
     * Method to initialize FFSClientLib
     *
     * @param context the application context.
     */
    public void initializeFFSClientLib(@NonNull final Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }

        Log.i(TAG, "FFS Client library initialized");
        // The metrics reporter is a process-wide singleton bound to the first context it got. The
        // provisioning controller is replaced with a new one on every call.
        mMetricsReporter = MetricsReporter.getInstance(context);
        mIProvisioningController = new ProvisioningController(context);
    }
}
