/*
 * Tracks whether the default network can reach the internet, counting it as up only when it
 * carries the validated capability. One network callback answers one-shot queries: the first
 * pending query registers it, a validated network answers every pending query true and unregisters
 * it, and each request's Handler timeout answers false and cancels that query. A second callback
 * passes up and down changes to availability listeners; it is registered for the first listener
 * and unregistered after the last. Query state changes under the instance monitor.
 * checkConnectivity reads the active network and shows an overlay dialog when the internet is
 * down.
 */
package com.amazon.tv.network;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.networklibrary.R;
import com.amazon.tv.rsecapabilities.RseCaps;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class NativeNetworkManager extends NetworkManager {
    public final String TAG = NativeNetworkManager.class.getSimpleName();
    public Context mContext;
    public ConnectivityManager mConnectivityManager;
    /**
     * 5 seconds, which is 5000 ms. It is used whenever a query passes a timeout of zero or less.
     */
    public static final int DEFAULT_FAILURE_TIMEOUT = (int)TimeUnit.SECONDS.toMillis(5);

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * timeout runnables run on that thread and construction needs a thread with a Looper.
     */
    public Handler mHandler = new Handler();
    /**
     * Holds the timeout runnable of every query still pending, so that one positive result can
     * cancel all of them. Copy-on-write lets the callbacks iterate the list while a new request
     * adds to it.
     */
    public final List<Runnable> mGetCurrentInternetConnectivityTimeoutRunnableList =
            new CopyOnWriteArrayList<>();

    /**
     * Global setting read when the settings button is pressed; a value of PENDING_TRANSITION_TRUE
     * sends the user to the OOBE transition screen instead of Wi-Fi settings.
     */
    public static String SETTING_PENDING_FROZEN_MODE_TRANSITION =
            "oobe_pending_frozen_mode_transition";
    public static int PENDING_TRANSITION_FALSE = 0;
    public static int PENDING_TRANSITION_TRUE = 1;

    /**
     * Registered only while at least one query callback is pending; it resolves queries only
     * positively, never with false.
     */
    public final ConnectivityManager.NetworkCallback mGetCurrentInternetConnectivityCallback =
            new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            NetworkCapabilities networkCapabilities =
                    mConnectivityManager.getNetworkCapabilities(network);

            // OnAvailable will always be called when the callback is first registered.
            // So there is a possibility of internet_state being false here..
            // In which case we should ignore it and wait for onCapabilitiesChanged.
            if(isInternetUp(networkCapabilities)) {
                // Locks the outer instance, the same monitor as the synchronized query and cancel
                // methods, so a query cannot be added or timed out halfway through this
                // resolution.
                synchronized (NativeNetworkManager.this) {
                    // remove any pending runnable..
                    for (Runnable runnable : mGetCurrentInternetConnectivityTimeoutRunnableList) {
                        mHandler.removeCallbacks(runnable);
                    }
                    mGetCurrentInternetConnectivityTimeoutRunnableList.clear();

                    for (CurrentInternetStateQueryCallback callback :
                            mCurrentInternetStateQueryCallbackList) {
                        // Every pending query is answered true at once, whatever request key it
                        // was made with.
                        callback.onResult(true);
                    }
                    // Unregistering only when queries were pending pairs with
                    // cancelGetCurrentInternetConnectivity, which unregisters once the list
                    // empties, so this callback is not unregistered twice.
                    if (!mCurrentInternetStateQueryCallbackList.isEmpty()) {
                        mCurrentInternetStateQueryCallbackList.clear();
                        // Here this is the anonymous callback itself, the same object held in
                        // mGetCurrentInternetConnectivityCallback.
                        mConnectivityManager.unregisterNetworkCallback(this);
                    }
                }
            }
            else {
                // Pending queries stay open; a later validated capability change or their own
                // timeout answers them.
                Log.i(TAG, "Network available, but internet cannot be reached");
            }
        }

        @Override
        public void onCapabilitiesChanged (Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);

            boolean availability = isInternetUp(networkCapabilities);

            Log.i(TAG, "onCapabilitiesChanged: internet available: " + availability);

            // Only gaining validation resolves queries; a change to not-validated leaves them to
            // time out with false.
            if (availability) {
                synchronized (NativeNetworkManager.this) {
                    // remove any pending runnable..
                    for (Runnable runnable : mGetCurrentInternetConnectivityTimeoutRunnableList) {
                        mHandler.removeCallbacks(runnable);
                    }
                    mGetCurrentInternetConnectivityTimeoutRunnableList.clear();

                    for (CurrentInternetStateQueryCallback callback :
                            mCurrentInternetStateQueryCallbackList) {
                        callback.onResult(true);
                    }
                    if (!mCurrentInternetStateQueryCallbackList.isEmpty()) {
                        mCurrentInternetStateQueryCallbackList.clear();
                        mConnectivityManager.unregisterNetworkCallback(this);
                    }
                }
            }
        }
    };

    /**
     * Passes default-network state to availability listeners for as long as at least one listener
     * is registered.
     */
    public final ConnectivityManager.NetworkCallback mInternetAvailabilityCallback =
            new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            Log.i(TAG, "Network available");

            NetworkCapabilities networkCapabilities =
                    mConnectivityManager.getNetworkCapabilities(network);

            // An unvalidated network is not reported here; its later validation arrives through
            // onCapabilitiesChanged, so listeners may receive onInternetUp more than once for one
            // network.
            if (isInternetUp(networkCapabilities)) {
                for (InternetAvailabilityListener listener : mInternetAvailabilityListenerList) {
                    listener.onInternetUp();
                }
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities
                capabilities) {
            super.onCapabilitiesChanged(network, capabilities);

            if (capabilities != null) {
                // Every capability change is passed on as up or down, so listeners must tolerate
                // repeated calls with the same state.
                boolean availability = capabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);

                Log.i(TAG, "onCapabilitiesChanged: internet available: " + availability);

                for (InternetAvailabilityListener listener : mInternetAvailabilityListenerList) {
                    if (availability){
                        listener.onInternetUp();
                    }
                    else {
                        listener.onInternetDown();
                    }
                }
            }
        }

        @Override
        public void onLost(Network network) {
            super.onAvailable(network);

            Log.i(TAG, "Network lost");

            // Losing the default network reports down to every listener without checking
            // capabilities.
            for (InternetAvailabilityListener listener : mInternetAvailabilityListenerList) {
                listener.onInternetDown();
            }
        }
    };

    /**
     * The context supplies the package name, resources, settings and activity launches, and it
     * must be able to host the overlay dialog.
     */
    public NativeNetworkManager(ConnectivityManager connectivityManager, Context context) {
        mContext = context;
        mConnectivityManager = connectivityManager;
    }

    @Override
    public synchronized void getCurrentInternetConnectivity(int timeOutInMillis, String someUniqueRequestKey,
                                               CurrentInternetStateQueryCallback callback) {
        // A callback that is already pending is not added again, but it still gets another timeout
        // runnable below.
        if (!mCurrentInternetStateQueryCallbackList.contains(callback)) {

            if (mCurrentInternetStateQueryCallbackList.isEmpty()) {
                Log.i(TAG, "registering Get Current Connectivity Listener");
                // The platform callback is registered only when the first query callback arrives,
                // and it stays registered until the list empties.
                mConnectivityManager.registerDefaultNetworkCallback(
                        mGetCurrentInternetConnectivityCallback);
            }

            mCurrentInternetStateQueryCallbackList.add(callback);
        }

        // For example, 0 or -1 gives 5000 ms, while 3000 stays 3000 ms.
        int timeoutValue = timeOutInMillis > 0 ? timeOutInMillis : DEFAULT_FAILURE_TIMEOUT;

        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Timeout occurred");
                synchronized (NativeNetworkManager.this) {
                    // A callback that was already answered true has left the list, so its timeout
                    // does nothing and it never receives both results.
                    if (mCurrentInternetStateQueryCallbackList.contains(callback)) {
                        Log.i(TAG, "sending internet availability state as false");
                        callback.onResult(false);
                        // This call re-enters the same monitor, removes the callback, and
                        // unregisters the platform callback if it was the last one pending.
                        cancelGetCurrentInternetConnectivity(callback);
                    }
                }
            }
        };
        mGetCurrentInternetConnectivityTimeoutRunnableList.add(delayedRunnable);
        mHandler.postDelayed(delayedRunnable, timeoutValue);

    }

    @Override
    public synchronized void cancelGetCurrentInternetConnectivity
            (CurrentInternetStateQueryCallback callback) {
        // Returning early on an empty list avoids unregistering a callback that is not currently
        // registered.
        if (mCurrentInternetStateQueryCallbackList.isEmpty()) {
            Log.i(TAG, "No active callbacks returning");
            return;
        }

        // Removing a callback that is not in the list changes nothing, and the platform callback
        // stays registered while other queries remain.
        mCurrentInternetStateQueryCallbackList.remove(callback);

        if (mCurrentInternetStateQueryCallbackList.isEmpty()) {
            Log.i(TAG, "unregistering Get Current Connectivity Listener");
            mConnectivityManager.unregisterNetworkCallback(mGetCurrentInternetConnectivityCallback);
        }
    }

    @Override
    public void registerInternetAvailabilityListener(InternetAvailabilityListener listener) {
        if (!mInternetAvailabilityListenerList.contains(listener)) {

            // The platform callback is registered once, for the first listener; a duplicate
            // listener is ignored.
            if (mInternetAvailabilityListenerList.isEmpty()) {
                Log.i(TAG, "registering Internet Availability Listener");
                mConnectivityManager.registerDefaultNetworkCallback(mInternetAvailabilityCallback);
            }

            mInternetAvailabilityListenerList.add(listener);
        }
    }

    @Override
    public void unregisterInternetAvailabilityListener(InternetAvailabilityListener listener) {
        if (mInternetAvailabilityListenerList.isEmpty()) {
            Log.i(TAG, "No active listeners returning");
            return;
        }

        mInternetAvailabilityListenerList.remove(listener);

        // Unregisters only once the last listener is gone, matching the single registration made
        // for the first listener.
        if (mInternetAvailabilityListenerList.isEmpty()) {
            Log.i(TAG, "unregistering Internet Availability Listener");
            mConnectivityManager.unregisterNetworkCallback(mInternetAvailabilityCallback);
        }
    }

    @Override
    public void checkConnectivity(NetworkDownDialogBehavior
                                          show) {
        // ordinal 0 always checks, ordinal 2 checks except inside OOBE, any other shows nothing
        switch (show.ordinal()) {
            case 2:
                // Compares the hosting app's own package name, so behaviour differs by the app
                // this runs in.
                if("com.amazon.tv.oobe".equals(mContext.getPackageName())){
                    Log.i(TAG, "checkConnectivity called from OOBE, returning");
                    return;
                }
                // fall through
            case 0:
                // Reads the active network at the moment of the call rather than relying on any
                // registered callback.
                boolean internetUp = isInternetLastKnownUp();
                Log.i(TAG, "checkConnectivity: isInternetLastKnownUp - " + internetUp);
                if (!internetUp){
                    showNetworkLostDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isInternetLastKnownUp() {
        Network network = mConnectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(network);

        // Null capabilities, for example when there is no active network, count as down.
        boolean isUp = isInternetUp(networkCapabilities);
        return isUp;
    }

    public final boolean isInternetUp(NetworkCapabilities networkCapabilities){
        if (networkCapabilities == null) {
            Log.e(TAG, "networkCapabilities is null;  isInternetUp: false");
            return false;
        }

        // Validated means the system has confirmed internet access on this network; being
        // connected is not enough.
        boolean isUp = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Log.i(TAG, "isInternetUp: " + isUp);
        return isUp;
    }

    /**
     * Shows a dialog to inform the user that the network is down
     */
    public final void showNetworkLostDialog() {
        Resources resources = mContext.getResources();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        String title;
        String message;
        // Device types in this set get ethernet-specific text and no settings button, leaving only
        // dismiss.
        boolean isEthernetRequired =  RseCaps.NETWORK_SETTINGS_DISABLED_DEVICES.contains(DeviceInfo.getInstance().getDeviceType());

        if(isEthernetRequired){
            title = resources.getString(R.string.rse_ethernet_down_dialog_title);
            message = resources.getString(R.string.rse_ethernet_down_dialog_desc);
        }
        else{
            title = resources.getString(R.string.network_down_dialog_title);
            message = resources.getString(R.string.network_down_dialog_desc);
        }

        alertDialogBuilder.setTitle(title)
                .setMessage(message);

        if(!isEthernetRequired) {
            alertDialogBuilder.setPositiveButton(resources.getString(R.string.network_down_dialog_btn_network_settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent networkIntent = null;

                    // Defaults to PENDING_TRANSITION_FALSE, so when the setting is absent the
                    // Wi-Fi picker opens.
                    boolean isPendingTransition = Settings.Global.getInt(mContext.getApplicationContext().getContentResolver(),
                            SETTING_PENDING_FROZEN_MODE_TRANSITION, PENDING_TRANSITION_FALSE) ==
                            PENDING_TRANSITION_TRUE;

                    if (isPendingTransition) {
                        Log.i(TAG, "Taking to oobe network screen");
                        networkIntent = new Intent("com.amazon.tv.oobe.action.TRANSITION_FROZEN_MODE");
                    } else {
                        Log.i(TAG, "Taking to settings network screen");
                        networkIntent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    }

                    // Required because the activity is started from a context that may not be an
                    // Activity.
                    networkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(networkIntent);
                }
            });
        }

        alertDialogBuilder.setNegativeButton(resources.getString(R.string.network_down_dialog_btn_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // As of API 26, overlay windows use TYPE_APPLICATION_OVERLAY
        if (mContext.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            // Both overlay window types need the system alert window permission for the dialog to
            // appear over other apps.
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        alertDialog.show();

        // button2 is the dialog's negative (dismiss) button. It is looked up after show(), once
        // the dialog's views exist, and given focus so that dismiss is selected first.
        Button networkDismiss = (Button) alertDialog.findViewById(android.R.id.button2);
        networkDismiss.requestFocus();
    }
}
