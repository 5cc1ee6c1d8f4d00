/*
 * Wraps an IAutoPairConnectivityManager, registering its own inner callback with it and relaying
 * each manager event to whichever outside callback is registered at that moment, while caching the
 * connection state and the last discovered category. The constructor gets the manager, registers,
 * then queries at once, so an early status reply can arrive before any outside callback exists and
 * then only updates the cached fields. Discovery start, stop and counter reset are passed straight
 * to the manager.
 */
package com.amazon.tv.oobe.connectivity;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

/**
 * Provide an interface to discover/detect our remotes through an
 * {@link IAutoPairConnectivityManager} and forward its updates to a registered callback.
 */
public class AutoPairConnectivity {
    public static final String TAG = Utils.getSafeTag(AutoPairConnectivity.class);

    public final Context mContext;
    public IAutoPairConnectivityCallback autoPairCallback;
    public IAutoPairConnectivityManager mAutoPairConnectivityManager;
    /**
     * Set by status reports and connect events; a connect event makes it true and only a later
     * status report can make it false again.
     */
    public boolean mHasConnectedRemotes = false;
    /**
     * Stays null until the first discovery completion, and takes whatever category it reports,
     * including null.
     */
    public IAutoPairConnectivityManager.DeviceCategory mConnectedDeviceCategory;

    public AutoPairConnectivity(Context context) {
        mContext = context;
        autoPairCallback = null;
        mAutoPairConnectivityManager = BundleCompat$BundleCompatBaseImpl.getConnectivityManager(mContext.getApplicationContext());
        // Registration comes before the query so the query's answer has a receiver.
        mAutoPairConnectivityManager.registerForUpdates(new AutoPairConnectivityCallback());
        queryForConnectedRemote();
    }

    public void queryForConnectedRemote() {
        Log.i(TAG, "Query For Connected Remote");
        mAutoPairConnectivityManager.queryForConnectedRemote();
    }

    public void registerCallback(IAutoPairConnectivityCallback callback) {
        Log.i(TAG, "Registered callback");
        this.autoPairCallback = callback;
    }

    public void resetDiscoveryCycleCount() {
        Log.i(TAG, "Reset Discovery Cycle Count");
        mAutoPairConnectivityManager.resetDiscoveryCycleCount();
    }

    public void startDiscovery() {
        Log.i(TAG, "Start Discovery");
        mAutoPairConnectivityManager.startDiscovery();
    }

    public void stopDiscovery() {
        Log.i(TAG, "Stop Discovery");
        mAutoPairConnectivityManager.stopDiscovery();
    }

    /**
     * Only stops relaying; the inner callback stays registered with the manager and keeps updating
     * the cached fields.
     */
    public void unRegisterCallback() {
        Log.i(TAG, "UnRegistered callback");
        this.autoPairCallback = null;
    }

    public class AutoPairConnectivityCallback implements IAutoPairConnectivityCallback {
        public AutoPairConnectivityCallback() {
        }

        public void onAutoPairTroubleshootTimeout() {
            // Read into a local so the null check and the call use the same reference even if the
            // field is cleared in between.
            IAutoPairConnectivityCallback callback = autoPairCallback;
            if (callback != null) {
                callback.onAutoPairTroubleshootTimeout();
            }
        }

        public void onRemoteConnectionStatusAvailable(boolean isConnected, String deviceName) {
            Log.i(AutoPairConnectivity.TAG, "is remote connected" + isConnected);
            mHasConnectedRemotes = isConnected;
            IAutoPairConnectivityCallback callback = autoPairCallback;
            if (callback != null) {
                callback.onRemoteConnectionStatusAvailable(isConnected, deviceName);
            }
        }

        public void onRemoteDeviceConnected(String inputDescriptor) {
            Log.i(AutoPairConnectivity.TAG, "Remote connection happened, updating connection state");
            mHasConnectedRemotes = true;
            IAutoPairConnectivityCallback callback = autoPairCallback;
            if (callback != null) {
                callback.onRemoteDeviceConnected(inputDescriptor);
            }
        }

        public void onOobeDiscoveryComplete(IAutoPairConnectivityManager.DeviceCategory category) {
            mConnectedDeviceCategory = category;
            // Only IR_BLAST writes the DC settings, and it does so before the outside callback
            // runs; any other category, or null, skips the write.
            if (category == IAutoPairConnectivityManager.DeviceCategory.IR_BLAST) {
                Log.i(AutoPairConnectivity.TAG, "IR remote paired");
                Utils.writeDcSettings(mContext.getApplicationContext());
            } else {
                Log.i(AutoPairConnectivity.TAG, "Not an IR remote. Not writing DC Settings.");
            }
            IAutoPairConnectivityCallback callback = autoPairCallback;
            if (callback != null) {
                callback.onOobeDiscoveryComplete(category);
            }
        }
    }
}
