/*
 * Implements the manager on top of the connectivity manager library and an auto pair service. The
 * library binds asynchronously: mCallback sets mRemoteConnected and only then registers the event
 * callback, so the start and query runnables post themselves again on mHandler every 100 ms until
 * that flag is true. On a connect event the device is mapped to a category, an integer code for it
 * is saved in the default shared preferences and the registered callback is notified;
 * getPrimaryPairedDeviceCategory reads that code back. Completed scans are counted to raise a
 * troubleshoot timeout.
 */
package com.amazon.tv.oobe.connectivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazon.connectivitymanager.ConnectivityEventCallback;
import com.amazon.connectivitymanager.ConnectivityManager;
import com.amazon.connectivitymanager.RemoteDevice;
import com.amazon.connectivitymanager.RemoteServiceStatusCallback;

import java.util.List;

/**
 * Provide an interface to discover/detect connected remotes through the connectivity manager
 * and the auto pair service.
 */
public class CsmAutoPairConnectivityManager implements IAutoPairConnectivityManager  {
    private static final String TAG = "CsmAutoPair";
    /**
     * Starts at 3, so the equality test in onScanComplete does not fire until
     * resetDiscoveryCycleCount sets it to 0.
     */
    public int mDiscoveryCount = 3;
    public final Context mContext;
    public IAutoPairConnectivityCallback mAutoPairConnectivityCallback;
    public final ConnectivityManager mConnectivityManager;
    public final RemoteServiceStatusCallback mCallback = new RemoteServiceStatusCallback() {
        @Override
        public void onRemoteServiceConnected(boolean success) {
            if (success) {
                // A failure report only logs a warning, so the flag keeps its old value.
                mRemoteConnected = true;
                Log.i(TAG,  "Remote connectivity controller service connected!");
                // Events from the library flow only after this registration, which happens only on
                // a successful bind.
                mConnectivityManager.registerConnectivityEventCallback(mConnectivityCallback);
            } else {
                Log.w(TAG, "Connectivity Controller service disconnected!");
            }
        }
    };
    /**
     * Made with the constructing thread's looper, so the constructor must run on a thread that has
     * one; both runnables run on that thread.
     */
    public final Handler mHandler;
    public final SharedPreferences mPrefs;
    public boolean mRemoteConnected = false;
    public final Runnable mStartDiscoveryRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRemoteConnected) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("com.amazon.autopairservice.action.START_OOBE");
                serviceIntent.setComponent(new ComponentName("com.amazon.autopairservice",
                        "com.amazon.autopairservice.AutoPairService"));
                mContext.startService(serviceIntent);
                Log.i(TAG, "Starting Auto Pair Service");
            } else {
                // Polls with no upper bound until the bind succeeds.
                mHandler.postDelayed(mStartDiscoveryRunnable, 100);
            }
        }
    };
    public Runnable mQueryConnectedDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRemoteConnected) {
                // The answer comes back through onConnectedDevicesList on mConnectivityCallback.
                mConnectivityManager.getConnectedDeviceListAsync(10, null);
            } else {
                mHandler.postDelayed(mQueryConnectedDeviceRunnable, 100);
            }
        }
    };

    public final ConnectivityEventCallback mConnectivityCallback = new ConnectivityEventCallback() {

        @Override
        public void onBatteryLevelChange(RemoteDevice device, int deviceType) {
            // unimplemented
        }

        @Override
        public void onConnectStateChanged(
                RemoteDevice device, int newState) {
            Log.d(TAG, "Connect state changed to :" + newState);

            // 2 is the connected state
            if (newState == 2) {
                Log.d(TAG, "A remote has been connected!");

                // The codes saved below (FIRE_TV_REMOTE 1, GAMEPAD 3, IR_BLAST 11) are the same
                // ones getPrimaryPairedDeviceCategory decodes, so both places must change
                // together; commit writes synchronously.
                final DeviceCategory category = getRemoteDeviceCategory(device);
                if (category == DeviceCategory.FIRE_TV_REMOTE) {
                    mPrefs.edit().putInt("remote_paired_type", 1).commit();
                } else if (category == DeviceCategory.GAMEPAD) {
                    mPrefs.edit().putInt("remote_paired_type", 3).commit();
                } else if (category == DeviceCategory.IR_BLAST) {
                    mPrefs.edit().putInt("remote_paired_type", 11).commit();
                } else {
                    // OTHER saves nothing and leaves any earlier code in place, but it is still
                    // passed to the callback below.
                    Log.w(TAG, "Unexpected device has been connected!!!");
                }

                if (mAutoPairConnectivityCallback != null) {
                    // Discovery completion is always sent before the connected event.
                    mAutoPairConnectivityCallback.onOobeDiscoveryComplete(category);
                    mAutoPairConnectivityCallback.onRemoteDeviceConnected(device.getInputDescriptor());
                }
            }
        }

        @Override
        public void onDeviceAdded(RemoteDevice device) {
            // unimplemented
        }

        @Override
        public void onDeviceDeleted(RemoteDevice device) {
            // unimplemented
        }

        @Override
        public void onHeadphonePlugged(RemoteDevice device, boolean isPlugged) {
            // unimplemented
        }

        @Override
        public void onPairStateChanged(RemoteDevice device, int newState) {
            Log.d(TAG, "Pair state changed !!!!");
        }

        @Override
        public void onRemoteWipeComplete() {
            // unimplemented
        }

        @Override
        public void onScanComplete(int[] deviceTypes, List<RemoteDevice> devices) {
            Log.d(TAG, "Scan complete: Device list count = " + devices.size());
            mDiscoveryCount++;
            // After a reset to 0, the first two scan completions raise the count to 1 and 2; the
            // third makes it 3 and fires the timeout, and later scans do not fire it again.
            if (CsmAutoPairConnectivityManager.this.mDiscoveryCount == 3 && mAutoPairConnectivityCallback != null) {
                mAutoPairConnectivityCallback.onAutoPairTroubleshootTimeout();
            }
        }

        @Override
        public void onVersionUpdated(RemoteDevice device, int fwVersion) {
            // unimplemented
        }

        @Override
        public void onConnectedDevicesList(int[] deviceTypes, List<RemoteDevice> devices) {
            Log.i(TAG, "Received connected devices list");
            if (mAutoPairConnectivityCallback != null) {
                if (devices != null && devices.size() > 0) {
                    // Only the first device is reported, and its input descriptor is passed as the
                    // device name argument.
                    mAutoPairConnectivityCallback.onRemoteConnectionStatusAvailable(true, devices.get(0).getInputDescriptor());
                } else {
                    mAutoPairConnectivityCallback.onRemoteConnectionStatusAvailable(false, null);
                }
            }
        }
    };

    public CsmAutoPairConnectivityManager(Context context) {
        mContext = context;
        mConnectivityManager = new ConnectivityManager(mContext, mCallback);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mHandler = new Handler();
    }

    /**
     * Linear scan; an empty array gives false and a null array throws NullPointerException.
     */
    public final boolean contains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the device category of the paired remote stored in the preferences.
     *
     * @return one of:
     *         <ul>
     *         <li>IR_BLAST</li>
     *         <li>GAMEPAD</li>
     *         <li>FIRE_TV_REMOTE</li>
     *         <li>null</li>
     *         </ul>
     */
    @Override
    public DeviceCategory getPrimaryPairedDeviceCategory() {
        final DeviceCategory category;
        // 0 is returned when no code was ever saved, which maps to null below.
        final int type = mPrefs.getInt("remote_paired_type", 0);
        if (type == 1) {
            category = DeviceCategory.FIRE_TV_REMOTE;
        } else if (type == 3) {
            category = DeviceCategory.GAMEPAD;
        } else if (type == 11) {
            category = DeviceCategory.IR_BLAST;
        } else {
            Log.w(TAG, "Unexpected device : " + null);
            category = null;
        }

        Log.d(TAG, "Primary Paired device: " + category);

        return category;
    }

    public final DeviceCategory getRemoteDeviceCategory(RemoteDevice device) {
        final int[] category = device.getCategory();
        final int controllerType = device.getGameControllerType();
        // The controller type is checked first, so a zero value means GAMEPAD whatever the
        // category codes are; 11 is tested before 10, so a device listing both is IR_BLAST.
        if (controllerType == 0) {
            return DeviceCategory.GAMEPAD;
        }

        if (contains(category, 11)) {
            return DeviceCategory.IR_BLAST;
        }

        if (contains(category, 10)) {
            return DeviceCategory.FIRE_TV_REMOTE;
        }

        return DeviceCategory.OTHER;
    }

    @Override
    public void queryForConnectedRemote() {
        mHandler.post(mQueryConnectedDeviceRunnable);
    }

    /**
     * This method registers the callback that receives the connectivity updates.
     */
    @Override
    public void registerForUpdates(IAutoPairConnectivityCallback callback) {
        // Unlike the provider-based manager, no receivers are registered here; events arrive
        // through mConnectivityCallback once the library binds.
        mAutoPairConnectivityCallback = callback;
    }

    @Override
    public void resetDiscoveryCycleCount() {
        mDiscoveryCount = 0;
    }

    @Override
    public void startDiscovery() {
        Log.d(TAG, "start Discovery");
        // Posted instead of run directly, so the bind check and any retries happen on the handler
        // thread.
        mHandler.post(mStartDiscoveryRunnable);
    }

    @Override
    public boolean stopDiscovery() {
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName("com.amazon.autopairservice",
                "com.amazon.autopairservice.AutoPairService"));
        // Stops the same service component that the start runnable starts; true is returned
        // whatever the outcome.
        mContext.stopService(serviceIntent);
        Log.i(TAG, "Stopping Auto Pair Service");
        return true;
    }
}
