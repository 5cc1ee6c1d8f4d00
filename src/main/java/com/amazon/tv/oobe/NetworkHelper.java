/*
 * Reads the Wi-Fi and Ethernet MAC addresses, switches Ethernet from a static IP to DHCP, and runs
 * internet checks through AmazonNetworkMonitor. Every method takes the Context from a
 * WeakReference and does nothing, or returns null or false, once that Context has been collected.
 * A connectivity check reports back as a CONFIRMED_INTERNET_UP or CONFIRMED_INTERNET_DOWN
 * broadcast, through static PendingIntents shared by all instances. InternetReceiver subclasses,
 * registered through registerInternetReceiver, turn those broadcasts into onSuccess or onFailure
 * calls. cancelCheckCurrentInternet cancels the PendingIntents created by the most recent check.
 */
package com.amazon.tv.oobe;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.eth.EthernetConfiguration;
import android.net.eth.TIEthernetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.amazon.device.networkmonitor.AmazonNetworkMonitor;

import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Network helpers for hardware addresses, ethernet setup and internet connectivity checks.
 *
 */
public class NetworkHelper {
    private static final String TAG = NetworkHelper.class.getSimpleName();

    public static final String INTERFACE_NAME_WIFI = "wlan0";
    public static final String INTERFACE_NAME_ETHERNET = "eth0";

    /**
     * Senders of the two actions below must hold this permission for a registered InternetReceiver
     * to get them.
     */
    private static final String CONFIRMED_PERMISSION = "com.amazon.tv.oobe.RECEIVE_CONFIRMED_INTERNET";
    private static final String CONFIRMED_INTERNET_UP = "com.amazon.tv.oobe.CONFIRMED_INTERNET_UP";
    private static final String CONFIRMED_INTERNET_DOWN = "com.amazon.tv.oobe.CONFIRMED_INTERNET_DOWN";

    /**
     * Static, so a check started by one instance can be cancelled by another; each new check
     * replaces both fields.
     */
    private static PendingIntent sSuccessBroadcast;
    private static PendingIntent sFailureBroadcast;

    /**
     * Held weakly, so the helper does not keep an Activity alive; callers must handle a null
     * result once the Context is gone.
     */
    private final WeakReference<Context> mContext;

    public NetworkHelper(final Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * @param isRSE whether this device is a rear-seat screen
     */
    public NetworkHelper(final WeakReference<Context> context, final boolean isRSE) {
        mContext = context;
    }

    public String getWifiHardwareAddress() throws SocketException {
        String rv = null;

        final Context context = getContext();

        if (context != null) {
            final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wi = wm.getConnectionInfo();

            // The MAC from WifiInfo is used when getConnectionInfo returns an object; the wlan0
            // interface is read only when it returns null.
            if (wi != null) {
                rv = wi.getMacAddress().toUpperCase();
            } else {
                final NetworkInterface nInterface = NetworkInterface.getByName(INTERFACE_NAME_WIFI);
                if (nInterface != null) {
                    rv = stringFromHexArray(nInterface.getHardwareAddress());
                }
            }
        }

        return rv;
    }

    public String getEthernetHardwareAddress() throws SocketException {
        String rv = null;

        final Context context = getContext();

        if (context != null) {
            final TIEthernetManager ethernetManager =
                    (TIEthernetManager) context.getSystemService("ethernet");
            if (ethernetManager != null) {
                final String address = ethernetManager.getHardwareAddress();
                if (address != null) {
                    return address.toUpperCase();
                }
            }
            final NetworkInterface nInterface = NetworkInterface.getByName(INTERFACE_NAME_ETHERNET);
            if (nInterface != null) {
                rv = stringFromHexArray(nInterface.getHardwareAddress());
            }
        }

        return rv;
    }

    public String stringFromHexArray(final byte[] arrayHex) {
        // Each byte becomes two uppercase hex digits and a colon, and the last colon is cut off:
        // {0x0A, 0xFF} gives "0A:FF:", then "0A:FF". At least one byte is needed, because an empty
        // array gives an end index of -1 and substring throws.
        final StringBuilder strBuffer = new StringBuilder(3 * arrayHex.length);

        for (final byte value : arrayHex) {
            strBuffer.append(String.format("%02X:", value));
        }

        return strBuffer.substring(0, strBuffer.length() - 1);
    }

    /**
     * Detect and adjust static ip to DHCP when setting up ethernet connection.
     */
    public void resetEthernetToDHCP() {
        final Context context = getContext();
        if (context != null) {
            final TIEthernetManager ethernetManager =
                    (TIEthernetManager) context.getSystemService("ethernet");

            if (ethernetManager != null) {
                final EthernetConfiguration config = ethernetManager.readConfiguration();

                // A missing configuration is treated like a static one and replaced with DHCP; a
                // configuration that is already DHCP is left alone.
                if (config == null || config.getIpAssignment() == EthernetConfiguration.IPAssignment.STATIC) {
                    try {
                        // Apply a fresh configuration rather than editing the existing one.
                        final EthernetConfiguration ec = new EthernetConfiguration();
                        ec.setIfaceName(ethernetManager.getInterfaceName());
                        ec.setIpAssignment(EthernetConfiguration.IPAssignment.DHCP);
                        ethernetManager.updateIfaceConfiguration(ec);
                    } catch (final Throwable tr) {
                        Log.e(TAG, "Unexpected failure setting IP to DHCP", tr);
                    }
                }
            }
        }
    }

    /**
     * Whether the Wi-Fi radio supports WPA3-Personal (SAE).
     */
    public boolean isWpa3SaeSupported() {
        final Context context = getContext();
        if (context != null) {
            // Gets the Wi-Fi service from the application context, whereas getWifiHardwareAddress
            // asks the context it was given.
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wifiManager != null && wifiManager.isWpa3SaeSupported();
        }
        return false;
    }

    public boolean isEthernetUp() {
        boolean rv = false;

        final Context context = getContext();
        if (context != null) {
            final TIEthernetManager ethernetManager =
                    (TIEthernetManager) context.getSystemService("ethernet");

            if (ethernetManager != null) {
                rv = ethernetManager.isEthernetUp();
            }
        }

        return rv;
    }

    public void checkInternet() {
        final Context context = getContext();
        if (context != null) {
            // Starts a check and returns; nothing here receives its outcome.
            AmazonNetworkMonitor.checkConnectivity(context, AmazonNetworkMonitor.NagBehavior.CHECK_IMMEDIATE);
        }
    }

    public void checkCurrentInternet() {
        checkCurrentInternet(null);
    }

    public void checkCurrentInternet(final Integer timeout) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "checkCurrentInternet");
        }
        final Context context = getContext();
        if (context != null) {
            final Intent successIntent = new Intent(CONFIRMED_INTERNET_UP);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the
            // same action, so a late answer to a previous check cannot be delivered through it.
            sSuccessBroadcast = PendingIntent.getBroadcast(context, 0, successIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            final Intent failureIntent = new Intent(CONFIRMED_INTERNET_DOWN);
            sFailureBroadcast = PendingIntent.getBroadcast(context, 0, failureIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // A null timeout becomes -1 before it is passed to the monitor.
            final Integer resolvedTimeout = (timeout == null) ? -1 : timeout;
            AmazonNetworkMonitor.getCurrentConnectivity(context, sSuccessBroadcast, sFailureBroadcast, resolvedTimeout);
        }
    }

    public void cancelCheckCurrentInternet() {
        // Both fields are null until the first checkCurrentInternet call, so each is tested before
        // it is cancelled.
        if (sSuccessBroadcast != null) {
            sSuccessBroadcast.cancel();
        }
        if (sFailureBroadcast != null) {
            sFailureBroadcast.cancel();
        }
    }

    public void registerInternetReceiver(final InternetReceiver receiver) {
        final Context context = getContext();
        if (context != null) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CONFIRMED_INTERNET_DOWN);
            intentFilter.addAction(CONFIRMED_INTERNET_UP);
            // The permission argument limits delivery to senders that hold CONFIRMED_PERMISSION;
            // the null handler makes onReceive run on the main thread.
            context.registerReceiver(receiver, intentFilter, CONFIRMED_PERMISSION, null);
        }
    }

    public void unregisterInternetReceiver(final InternetReceiver receiver) {
        final Context context = getContext();
        if (context != null) {
            // Must pair with registerInternetReceiver on the same Context; Context throws
            // IllegalArgumentException for a receiver that was never registered, and nothing is
            // done once the Context has been collected.
            context.unregisterReceiver(receiver);
        }
    }

    public boolean isInternetLastKnownUp() {
        final Context context = getContext();
        // False both when the Context is gone and when the last known state is anything other than
        // CONNECTED.
        return context != null && AmazonNetworkMonitor.getLastKnownConnectionState(context)
                == AmazonNetworkMonitor.ConnectionState.CONNECTED;
    }

    private Context getContext() {
        return mContext.get();
    }

    /**
     * Hears nothing until it is passed to registerInternetReceiver; a broadcast with any other
     * action is ignored.
     */
    public static abstract class InternetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Got internet event");
            }
            // Decides by action alone; the intent carries no extras that are read.
            final String action = intent.getAction();
            if (CONFIRMED_INTERNET_DOWN.equals(action)) {
                onFailure(context);
            } else if (CONFIRMED_INTERNET_UP.equals(action)) {
                onSuccess(context);
            }
        }

        protected abstract void onSuccess(Context context);

        protected abstract void onFailure(Context context);
    }
}
