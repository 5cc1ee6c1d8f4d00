/*
 * Drives a Wi-Fi connection to one access point and reports the outcome on the parent network
 * page. setAccessPoint must be called before resume; onResume then clears the page error, starts
 * the bar animation and calls connect, which registers a broadcast receiver, adds and enables the
 * network and arms a sixty-second timeout. A connected Wi-Fi broadcast stops that timeout and
 * starts a ten-second Internet check through the network helper, answered by onInternetUp, which
 * finishes the page and saves the configuration, or onInternetDown, which shows an error and
 * cancels. Timeout, a disabled configuration and Back during an attempt end in cancel, which
 * removes the added network.
 */
package com.amazon.tv.oobe.fragments.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.IPageTransitionPolicyHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;
import com.amazon.tv.util.ResourceMgr;

import java.util.List;

public class ConnectingWifiFragment extends NetworkSubPage
{
    private static final String TAG = ConnectingWifiFragment.class.getSimpleName();
    private static final int PING_TIMEOUT_MS = 10000;
    private static final int ANIMATION_DELAY_MS = 750;
    /**
     * Animation frames in order; the last one, the complete icon, is also shown once Wi-Fi
     * connects.
     */
    private static final int CONNECTION_ICONS[] = new int[] {
        R.drawable.connecting_wifi_no_bars,
        R.drawable.connecting_wifi_1_bar,
        R.drawable.connecting_wifi_2_bars,
        R.drawable.connecting_wifi_3_bars,
        R.drawable.connecting_wifi_complete,
    };
    private static final int CONNECTION_TIMEOUT_MS = 60000;

    NetworkPage mNetworkPage;
    private ImageView mWifiIcon;
    TextView mMessage;
    
    /**
     * Runs the animation and timeout runnables on the thread that created the fragment.
     */
    final Handler mHandler = new Handler();
    AccessPoint mAccessPoint;
    /**
     * Id returned by addNetwork, later used by cancel to disable and remove that network.
     */
    private int mNetworkId;
    private int mAnimationFrame;
    private WifiManager mWifiManager;
    /**
     * True from connect until cancel; lets Back tell an attempt in progress from a finished one.
     */
    private boolean mConnecting;
    /**
     * Set once the Internet check passes; after that the receiver ignores every broadcast.
     */
    private boolean mSuccess;
    public CevicheMetricsHelper mCevicheMetricsHelper;

    public ConnectingWifiFragment()
    {
    }

    /**
     * Form used by the WPS fragment; the RSE flag and the transition policy are not used here.
     */
    public ConnectingWifiFragment(CevicheMetricsHelper cevicheMetricsHelper, boolean isRseDevice,
            IPageTransitionPolicyHelper pageTransitionPolicyHelper)
    {
        mCevicheMetricsHelper = cevicheMetricsHelper;
    }
    
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try {
                // Ignores broadcasts when no access point is set, while the page is going away, or
                // after success.
                if ( mAccessPoint != null && !isFinishing() && !mSuccess) {
                    if ( ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ) {
                        handleConnectivityChange(context);
                    } else {                              
                        // Other Wi-Fi actions look up the configuration with the same SSID; if the
                        // system has marked it DISABLED, the attempt fails at once instead of
                        // waiting for the timeout.
                        final List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
                        for (WifiConfiguration config : configs) {
                            if(!mAccessPoint.getConfiguration().SSID.equals(config.SSID)) {
                                Log.w(TAG, "mConnectionReceiver: unexpected WifiConfig");
                                continue;
                            }

                            if(config.status == WifiConfiguration.Status.DISABLED) {
                                Log.i(TAG, "mConnectionReceiver: WifiConfig disabled; giving up");
                                failure( mNetworkPage.getString(R.string.network_wifi_connect_failed, mAccessPoint.getName() ) );
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
                // Any error while handling a broadcast is treated like a failed Internet check,
                // which shows an error and cancels.
                onInternetDown();
            }
        }
    };
    
    /**
     * Once Wi-Fi is connected, stops the connection timeout and pings.
     */
    void handleConnectivityChange(Context context)
    {
        ConnectivityManager connectionManager = 
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Only an active Wi-Fi network that is connected counts; a connected Ethernet link
            // does not.
            boolean isConnected = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ) &&
                    networkInfo.isConnected();
            if (isConnected){
                if ( Log.isLoggable(TAG, Log.DEBUG) ) {
                    Log.d(TAG, "Network is connected.  Removing timeout. Waiting for Internet up/down broadcast");
                }  
                
                // The sixty-second timeout is stopped before the ten-second Internet check starts,
                // so only the check decides the outcome from here.
                stopCheckingWifiConnection();
                getNetworkHelper().checkCurrentInternet(PING_TIMEOUT_MS);
                mMessage.setText(R.string.network_wifi_connect_success);
                stopWifiIconAnimation();
                // CONNECTION_ICONS.length - 1 is index 4, the complete icon.
                mWifiIcon.setImageResource(CONNECTION_ICONS[ CONNECTION_ICONS.length - 1 ]);
            }
        }
    }

    void setMessage(int resId)
    {
        mMessage.setText(resId);
    }

    void setMessage(String message)
    {
        mMessage.setText(message);
    }

    final Runnable mConnectionTimeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if ( !isFinishing() ) {
                if ( Log.isLoggable(TAG, Log.DEBUG) ) {
                    Log.d(TAG, "Connection timed out");    
                }
                // Reached when sixty seconds pass without a connected Wi-Fi broadcast; failure
                // also cancels and returns to the wireless list.
                failure( mNetworkPage.getString(R.string.network_wifi_connect_failed, mAccessPoint.getName() ) );
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Load the layout XML
        return inflater.inflate(R.layout.fragment_network_connecting_wifi, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mNetworkPage = (NetworkPage)this.getParentFragment();
        mWifiIcon = (ImageView)getView().findViewById(R.id.network_connecting_wifi_icon);
        mMessage = (TextView)getView().findViewById(R.id.network_connecting_wifi_text);
        // Views and services are looked up here, so onResume and connect rely on this having run
        // first.
        mWifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
    }
    
    @Override
    public void onResume()
    {
        try {
            super.onResume();
            // Clears any error left by an earlier attempt before trying again.
            mNetworkPage.setError(null);
            startWifiIconAnimation();
            connect();
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }
    
    private void showConnectingToWifi(Context context)
    {
        String msg = context.getString(R.string.network_wifi_connecting, mAccessPoint.getName() );
        mMessage.setText(msg);
        startWifiIconAnimation();
    }
    
    @Override
    public void onPause()
    {
        try {
            super.onPause();
            stopWifiIconAnimation();
            stopCheckingWifiConnection();
            // Pairs with the registration in connect, which onResume calls, so the receiver is
            // active only while resumed.
            getActivity().unregisterReceiver(mConnectionReceiver);
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }
    
    private boolean mIsWifiIconAnimating = false;
    
    void startWifiIconAnimation()
    {
        // The flag keeps a second start from posting a second runnable, which would double the
        // frame rate.
        if ( !mIsWifiIconAnimating ) {
            mIsWifiIconAnimating = true;
            mWifiIcon.setImageResource(CONNECTION_ICONS[0]);
            mHandler.postDelayed(mAnimateWifiIcon, ANIMATION_DELAY_MS);
        }
    }
    
    void stopWifiIconAnimation()
    {
        if ( mIsWifiIconAnimating ) {
            mHandler.removeCallbacks(mAnimateWifiIcon);
            mIsWifiIconAnimating = false;
        }
    }
    
    private final Runnable mAnimateWifiIcon = new Runnable()
    {
        @Override
        public void run()
        {
            if ( !isFinishing() ) {
                // Cycles through the five frames every 750 ms: after frame 4 the counter reaches
                // 5, which wraps to 0.
                mAnimationFrame++;
                if ( mAnimationFrame >= CONNECTION_ICONS.length) {
                    mAnimationFrame = 0;
                }
                mWifiIcon.setImageResource(CONNECTION_ICONS[mAnimationFrame]);
                // Reposts itself, so it runs until stopWifiIconAnimation removes it or the page is
                // finishing.
                mHandler.postDelayed(mAnimateWifiIcon, ANIMATION_DELAY_MS);
            }
        }
    };
    
    public void setAccessPoint(AccessPoint ap)
    {
        mAccessPoint = ap;
    }
    
    private void failure(String string)
    {
        Log.i(TAG, "Setting failure message: " + string);
        // Shows the message on the parent page, then cancel(true) removes the network and goes
        // back to the wireless list.
        mNetworkPage.setError(string);
        cancel();
    }
    
    public void connect()
    {
        mConnecting = true;
        
        // Removes every configured network, not only one matching the access point; a match is
        // just logged first.
        for(WifiConfiguration config : mWifiManager.getConfiguredNetworks())
        {
            if(mAccessPoint.getConfiguration().equals(config))
            {
                Log.w(TAG, "connect: removing a WifiConfig that could result in a timing issue for the add");
            }

            mWifiManager.removeNetwork(config.networkId);
        }

        Activity currentActivity = getActivity();

        // Subscribe to receive notifications about connectivity changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Connectivity changes drive success, while the three Wi-Fi actions drive the DISABLED
        // check in the receiver.
        currentActivity.registerReceiver(mConnectionReceiver, filter);
                
        // Save connection details in system settings
        if ( Log.isLoggable(TAG, Log.DEBUG) ) {
            Log.d(TAG, "Saving wifi configuration for AP");    
        }
        // Adding returns the new network id, and enableNetwork with true disables the other
        // networks so this one is tried.
        mNetworkId = mWifiManager.addNetwork(mAccessPoint.getConfiguration());
        mWifiManager.enableNetwork(mNetworkId, true);

        showConnectingToWifi(currentActivity);
        // Cancels any Internet check the helper has pending before this attempt arms its own
        // timeout.
        getNetworkHelper().cancelCheckCurrentInternet();

        startCheckingWifiConnection();
    }
            
    private void cancel()
    {
        cancel(true);
    }

    /**
     * Ends the attempt and removes the added network; goes back to the wireless list only when
     * showWireless is true (otherwise the page stays to show the outcome).
     */
    void cancel(boolean showWireless)
    {
        if ( Log.isLoggable(TAG, Log.DEBUG) ) {
            Log.d(TAG, "Cancelling connection attempt and removing AP settings from system");    
        }

        // Stop process
        mConnecting = false;

        // Stopping the timeout first keeps it from firing failure after the attempt has already
        // ended.
        stopCheckingWifiConnection();
        
        // Remove settings in WifiManager for failed connection
        mWifiManager.disableNetwork(mNetworkId);
        mWifiManager.removeNetwork(mNetworkId);
        ConnectivityManager connectivityMgr = 
            (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the preferred network type to Ethernet after the Wi-Fi network is removed.
        connectivityMgr.setNetworkPreference(ConnectivityManager.TYPE_ETHERNET);
        // Go back to the Wireless selection page
        if (showWireless) {
            mNetworkPage.showWireless();
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            if ( Log.isLoggable(TAG, Log.DEBUG) ) {
                Log.d(TAG, "User pressed BACK. Cancelling connection.");
            }
            
            // During an attempt Back cancels, which also shows the wireless list; otherwise it
            // only shows the list. Back is always consumed, other keys never.
            if ( mConnecting ) {
                cancel();
            } else {
                mNetworkPage.showWireless();
            }
            
            handled = true;
        }
        return handled;
    }
    
    @Override
    public boolean onInternetUp()
    {
        super.onInternetUp();
        
        if ( Log.isLoggable(TAG, Log.DEBUG) ) {
            Log.d(TAG, "Successfully pinged Amazon.com!  Connection is valid.");
        }
            
        mMessage.setText(R.string.network_wifi_connect_ping_success);

        mNetworkPage.getNavigationManager().restartMinTime();
        mNetworkPage.finish();

        // The configuration is saved only after the Internet check passes; a failed attempt is
        // removed in cancel instead.
        mWifiManager.saveConfiguration();
        mSuccess = true;
        return true;
    }
    
    @Override
    public void onInternetDown()
    {
        super.onInternetDown();
        if ( Log.isLoggable(TAG, Log.DEBUG) ) { Log.d(TAG, "onInternetDown"); }
        
        // The message mask is filled with the website address from ResourceMgr.
        failure( mNetworkPage.getString(R.string.network_wifi_connect_ping_failed_mask, 
                ResourceMgr.getInstance( OOBEApplication.getInstance() ).getString(ResourceMgr.Resource.URI_AMAZON_WEBSITE) ) );
    }
    
    /**
     * Guards the sixty-second timeout so it is posted at most once and removed only when posted.
     */
    boolean mCheckingWifiConnection = false;

    private void startCheckingWifiConnection()
    {
        if ( !mCheckingWifiConnection ) {
            mCheckingWifiConnection = true;
            mHandler.postDelayed(mConnectionTimeoutRunnable, CONNECTION_TIMEOUT_MS);
        }
    }

    private void stopCheckingWifiConnection()
    {
        if (mCheckingWifiConnection) {
            mCheckingWifiConnection = false;
            mHandler.removeCallbacks(mConnectionTimeoutRunnable);
        }
    }
}
