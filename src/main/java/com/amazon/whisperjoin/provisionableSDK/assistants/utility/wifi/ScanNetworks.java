package com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiNetwork;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResult;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResultCollection;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WpaPskType;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides the ability to access the latest AP scan results from the OS.
 *
 * Note: If two or more APs are broadcasting the same network, only the entry with the strongest signal is kept.
 */
public class ScanNetworks {
    public final static String TAG = ScanNetworks.class.getSimpleName();

    public final WifiManager mWifiManager;
    public final Context mContext;
    public final ScanNetworksBroadcastReceiver mBroadcastReceiver;
    /**
     * Replaced by each call to checkIfScanResultsExist or startWifiScan. Only the latest callback
     * gets scan results.
     */
    public ResultCallback mResultCallback;

    /**
     * ResultCallback is a callback interface that
     * is exposed to the user for them to override to get the results of
     * the scan for the networks.
     */
    public interface ResultCallback {
        /**
         * Network scan callback method to be implemented by the app calling the scanned
         * network.
         */
        void onScanDone(WifiScanResultCollection scanResult);
    }

    /**
     * Constructor of ScanNetworks class for initializing the broadcast receiver
     * used by the ScanNetworks library.
     */
    public ScanNetworks(WifiManager wifiManager, final Context context) {
        mWifiManager = wifiManager;
        mContext = context;
        mBroadcastReceiver = new ScanNetworksBroadcastReceiver();
    }

    /**
     * This function is used by the app to check if there are any cached network scan
     * results present in the system.
     */
    public synchronized boolean checkIfScanResultsExist(ResultCallback callback) {
        WJLog.i(TAG, "checkIfScanResultsExist");
        // Kept even when cached results are delivered, so a later scan broadcast reaches this
        // callback too. Passing null clears it and returns false.
        mResultCallback = callback;

        if (mResultCallback != null) {
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            // A null or empty list returns false, and the caller is expected to start a scan.
            if (scanResults != null && scanResults.size() > 0) {
                WJLog.i(TAG, "There were pre-existing scan results... sending callback");

                mResultCallback.onScanDone(new WifiScanResultCollection(cleanScanResults(scanResults)));
                return true;
            } else {
                WJLog.i(TAG, "No pre-existing scan results found.");
            }
        }
        return false;
    }

    /**
     * This function takes the scan results from the OS and changes into usable WifiScanResult object.
     */
    public List<WifiScanResult> cleanScanResults(List<ScanResult> scanResults) {

        // Keyed by quoted SSID, key management and PSK type. The same SSID with different security
        // stays as separate entries.
        Map<WifiNetwork, WifiScanResult> scanResultMap = new HashMap<>();

        for(ScanResult scanResult : scanResults) {
            // Hidden networks report an empty SSID and cannot be listed by name, so they are
            // dropped.
            if(scanResult.SSID.isEmpty()) {
                continue;
            }
            WifiKeyManagement wifiKeyManagement = WifiKeyManagement.getWifiKeyManagement(scanResult);

            // Networks whose key management maps to OTHER are left out of the results.
            if(wifiKeyManagement.equals(WifiKeyManagement.OTHER)) {
                continue;
            }

            WpaPskType wpaPskType = WpaPskType.getWpaPskType(scanResult);
            // The SSID is wrapped in double quotes, so MyNet becomes "MyNet". This is the quoted
            // form Android uses for network configuration.
            WifiNetwork network = new WifiNetwork("\"" + scanResult.SSID + "\"", wifiKeyManagement, wpaPskType);

            // Level is in dBm, so -45 replaces a stored -70 but -80 does not.
            if(!scanResultMap.containsKey(network) || scanResult.level > scanResultMap.get(network).getSignalStrength()) {
                WifiScanResult wifiScanResult = new WifiScanResult(network.getSsid(), network.getKeyManagement(),
                        network.getWpaPskType(), scanResult.frequency, scanResult.level);
                scanResultMap.put(network, wifiScanResult);
            }
        }
        // The order is undefined because it comes from a HashMap.
        return new ArrayList<>(scanResultMap.values());
    }

    /**
     * Cleans up our Network Scanner Broadcast Receiver from the OS.
     */
    public void cleanup() {
        try {
            // Android throws IllegalArgumentException for a receiver that was never registered or
            // was already removed. Calling cleanup without startWifiScan only logs.
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            WJLog.e(TAG, "ScanNetworksBroadcastReceiver is not registered.");
        }
    }

    /**
     * Function triggered by the Broadcast receiver after
     * new cached scan results are available from the OS.
     */
    public synchronized void onScanResultReady() {
        WJLog.i(TAG, "onScanResultReady");
        // Broadcasts that arrive when no callback is set are ignored.
        if (mResultCallback != null) {
            WJLog.d(TAG, "Scan Result is ready");
            WifiScanResultCollection resultCollection = new WifiScanResultCollection(cleanScanResults(mWifiManager.getScanResults()));
            mResultCallback.onScanDone(resultCollection);
        }
    }

    /**
     * This function receives a callback from the app with the
     * purpose of calling them when the scan is done. It also
     * triggers the actual network scan on the OS.
     */
    public synchronized boolean startWifiScan(ResultCallback callback) {
        WJLog.i(TAG, "startWifiScan");
        mResultCallback = callback;

        //Setup callback for completed Wifi scan
        mContext.registerReceiver(mBroadcastReceiver, mBroadcastReceiver.getIntentFilter());
        // Registered before the scan starts so the results broadcast is not missed. Returns
        // whether the OS accepted the request. Results arrive later through the receiver.
        return mWifiManager.startScan();
    }

    /**
     * Internal Broadcast receiver class that listens to
     * android.net.wifi.SCAN_RESULTS
     *
     * and registered only on the call of startWifiScan
     */
    public class ScanNetworksBroadcastReceiver extends BroadcastReceiver {
        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            intentFilter.setPriority(1000);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                onScanResultReady();
            } else {
                WJLog.w(TAG, "Received unhandled broadcast " + action);
            }
        }
    }
}
