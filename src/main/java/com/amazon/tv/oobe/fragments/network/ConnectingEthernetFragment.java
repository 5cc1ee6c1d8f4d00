/*
 * Shows a waiting screen while an Ethernet link is checked for Internet access: on resume it asks
 * the network helper for a check and starts a ten-second timeout. If the helper reports Internet
 * up first, the parent network page finishes; if the timeout fires, the page switches to its
 * Ethernet fragment. Pausing cancels the timeout, so it only runs while this fragment is resumed.
 */
package com.amazon.tv.oobe.fragments.network;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.NetworkPage;

public class ConnectingEthernetFragment extends NetworkSubPage
{
    /**
     * Trimmed to 23 characters, the tag length Log.isLoggable accepts; the class name has 26.
     */
    private static final String TAG = ConnectingEthernetFragment.class.getSimpleName().substring(0, 23);
    private static final int CONNECT_ATTEMPT_DELAY_MS = 10000;
    
    private NetworkPage mNetworkPage;
    
    private final Handler mHandler = new Handler();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Load the layout XML
        return inflater.inflate(R.layout.fragment_network_ethernet_connecting, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Set here, so the timeout and onInternetUp expect onActivityCreated to have run before
        // them.
        mNetworkPage = (NetworkPage)this.getParentFragment();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        mHandler.postDelayed(mRunnableTimeout, CONNECT_ATTEMPT_DELAY_MS);
        if (Log.isLoggable(TAG, Log.DEBUG)) { Log.d(TAG, "Starting Timeout"); }
        getNetworkHelper().checkCurrentInternet();
    }

    @Override
    public boolean onInternetUp() {
        super.onInternetUp();
        mNetworkPage.finish();
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (Log.isLoggable(TAG,  Log.DEBUG)) { Log.d(TAG, "Removing Timeout"); }
        mHandler.removeCallbacks(mRunnableTimeout);
    }
    
    private final Runnable mRunnableTimeout = new Runnable() {
        @Override
        public void run()
        {
            // Skips the switch when this fragment, its parent or the activity is going away.
            if ( !isFinishing() ) {
                if ( Log.isLoggable(ConnectingEthernetFragment.TAG, Log.DEBUG) ) {
                    Log.d(ConnectingEthernetFragment.TAG, "Ethernet timed out");
                }
                if ( mNetworkPage != null ) {
                    mNetworkPage.setFragment(NetworkPage.FRAGMENT_ETHERNET);
                }
            }
        }
    };
}
