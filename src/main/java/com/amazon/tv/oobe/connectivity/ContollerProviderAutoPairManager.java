/*
 * Implements the manager with a content provider query and two broadcast receivers. A
 * DEVICE_ONLINE broadcast triggers a provider query, and when a paired row exists the callback
 * gets the category read from that row; Bluetooth DISCOVERY_STARTED broadcasts are counted to
 * raise a troubleshoot timeout. registerForUpdates must run before either receiver fires, since
 * both call the stored callback with no null check. mPairedDeviceCategory is shared state: each
 * query rewrites it, and the Bluetooth receiver stops counting once it is non-null.
 */
package com.amazon.tv.oobe.connectivity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Controller manager service client. Provide an interface to discover/detect our remotes
 * through the Controller Manager Service and the Controller Provider.
 */
public class ContollerProviderAutoPairManager implements IAutoPairConnectivityManager {
    private static final String TAG = "ControllerMgrAutoPair";
    public static final Uri PAIRED_URI = Uri.parse("content://com.amazon.device.controller.provider/device");

    public final BluetoothReceiver mBluetoothReceiver;
    public final Context mContext;
    public final DiscoveryReceiver mDiscoveryReceiver;
    public IAutoPairConnectivityCallback mOobeConnectivityCallback;
    public DeviceCategory mPairedDeviceCategory;
    public int mDiscoveryCount;

    /**
     * Controller manager service Discovery IntentReceiver
     */
    public class DiscoveryReceiver extends BroadcastReceiver {
        public DiscoveryReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Because of the short-circuit the query runs only for this action, and a query that
            // finds no rows sends nothing.
            if (action != null && action.equals("com.amazon.device.controllermanager.DEVICE_ONLINE") && queryConnectedDevices()) {
                mOobeConnectivityCallback.onOobeDiscoveryComplete(mPairedDeviceCategory);
            }
        }
    }

    /**
     * Bluetooth Adapter IntentReceiver (used for timeout mechanism)
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        /**
         * Set only after the timeout fires and never cleared here; resetDiscoveryCycleCount does
         * not touch it, so one receiver instance raises the timeout at most once.
         */
        public boolean mIgnore;

        public BluetoothReceiver() {
            mIgnore = false;
        }

        public void onReceive(Context context, Intent intent) {
            if (!mIgnore && mPairedDeviceCategory == null) {
                String action = intent.getAction();
                if (action != null && action.equals("android.bluetooth.adapter.action.DISCOVERY_STARTED")) {
                    mDiscoveryCount++;
                    // Example: the first three DISCOVERY_STARTED broadcasts raise the count to 1,
                    // 2 and 3 silently; the fourth makes it 4 and fires the timeout, as long as no
                    // category was found.
                    if (mDiscoveryCount > 3) {
                        mOobeConnectivityCallback.onAutoPairTroubleshootTimeout();
                        mIgnore = true;
                    }
                }
            }
        }
    }

    public ContollerProviderAutoPairManager(Context context) {
        mDiscoveryReceiver = new DiscoveryReceiver();
        mBluetoothReceiver = new BluetoothReceiver();
        mContext = context;
    }

    /**
     * Queries the Controller Provider and returns the category of the first paired device.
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
        // Run only for its side effect of refreshing the field; its boolean result is ignored, so
        // a null return means no row was found.
        queryConnectedDevices();
        Log.i(TAG, "Primary Remote category: " + mPairedDeviceCategory);
        return mPairedDeviceCategory;
    }

    public final boolean queryConnectedDevices() {
        boolean connectedDevice = false;
        Cursor cursor = null;
        // Cleared first so a null cursor, an empty cursor or a failed move leaves the field null.
        mPairedDeviceCategory = null;
        try {
            cursor = mContext.getContentResolver().query(PAIRED_URI, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                connectedDevice = false;
            } else {
                if (cursor.moveToFirst()) {
                    mPairedDeviceCategory = DeviceCategory.FIRE_TV_REMOTE;
                    // Column 1 of the first row is tested against two bit masks after defaulting
                    // to FIRE_TV_REMOTE; the IR_BLAST test runs last, so it wins when both masks
                    // match.
                    if ((cursor.getInt(1) & 32) != 0) {
                        mPairedDeviceCategory = DeviceCategory.GAMEPAD;
                    }
                    if ((cursor.getInt(1) & 107520) != 0) {
                        mPairedDeviceCategory = DeviceCategory.IR_BLAST;
                    }
                }
                // True whenever the cursor has at least one row.
                connectedDevice = true;
            }
        } finally {
            // The finally block closes the cursor even when reading it throws; the exception still
            // propagates.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return connectedDevice;
    }

    /**
     * Registers receivers for
     * com.amazon.device.controllermanager.DEVICE_ONLINE from the controller manager service and
     * android.bluetooth.adapter.action.DISCOVERY_STARTED from the bluetooth adapter.
     */
    @Override
    public void registerForUpdates(IAutoPairConnectivityCallback callback) {
        mOobeConnectivityCallback = callback;
        IntentFilter deviceOnlineFilter = new IntentFilter("com.amazon.device.controllermanager.DEVICE_ONLINE");
        // Only senders holding this permission reach the DEVICE_ONLINE receiver, while the
        // Bluetooth receiver takes any sender; calling this twice registers both receivers again.
        mContext.registerReceiver(mDiscoveryReceiver, deviceOnlineFilter, "com.amazon.device.permission.DEVICE_DISCOVERY", null);
        IntentFilter bluetoothDiscoveryFilter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        mContext.registerReceiver(mBluetoothReceiver, bluetoothDiscoveryFilter);
    }

    @Override
    public void resetDiscoveryCycleCount() {
        // Only the counter is zeroed; a receiver that has already fired keeps ignoring broadcasts.
        mDiscoveryCount = 0;
    }

    /**
     * This method starts the controller manager service.
     */
    @Override
    public void startDiscovery() {
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName("com.amazon.device.controllermanager",
                "com.amazon.device.controllermanager.ControllerService"));
        mContext.startService(serviceIntent);
        Log.i(TAG, "Starting controller service from OOBE");
    }

    /**
     * This method stops discovery from being run at the Controller Manager Service (CMS).
     */
    @Override
    public boolean stopDiscovery() {
        Intent stopDiscoveryIntent = new Intent("com.amazon.device.controllermanager.DISCOVERY_STOP");
        // Only receivers holding the permission get the stop broadcast; true is returned whether
        // or not anyone receives it.
        mContext.sendBroadcast(stopDiscoveryIntent, "com.amazon.device.permission.DEVICE_DISCOVERY");
        Log.i(TAG, "Stopping Discovery");
        return true;
    }

    /**
     * Does nothing, so the startup query in AutoPairConnectivity brings no status callback with
     * this manager.
     */
    @Override
    public void queryForConnectedRemote() {
    }
}
