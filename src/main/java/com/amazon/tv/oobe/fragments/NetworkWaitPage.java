/*
 * Shows a Wi-Fi scanning screen with a breadcrumb title while waiting up to 20 seconds for the
 * network helper to confirm internet access. On resume it registers an internet-confirmation
 * receiver, starts a check and schedules a timeout; a confirmed internet result or the timeout,
 * whichever comes first, finishes the page. A failed confirmation does nothing, so the page then
 * waits for the timeout. onPause and finish both unregister the receiver and cancel the timeout,
 * so no timeout stays pending after the page pauses or finishes.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.util.BreadCrumbRibbon;

import java.util.concurrent.TimeUnit;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

public class NetworkWaitPage extends Page {
    private static final String TAG = NetworkWaitPage.class.getSimpleName();

    /**
     * 20 seconds, that is 20000 ms.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);

    /**
     * Created with the page, so the timeout runs on the looper of the thread that constructed the
     * page.
     */
    private final Handler   mHandler                = new Handler();
    private boolean         mReceiversRegistered    = false;

    public NetworkWaitPage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public NetworkWaitPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final boolean isRseDevice,
            final RSEHelper rseHelper) {
        super(navigationController, pageHelpers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses the wireless layout and shows only its scanning UI and its title ribbon.
        final View rootView = inflater.inflate(R.layout.fragment_network_wireless, container, false);

        final View mScanningUI = rootView.findViewById(R.id.network_wifi_scanning_ui);
        mScanningUI.setVisibility(View.VISIBLE);

        final BreadCrumbRibbon breadCrumbRibbon = (BreadCrumbRibbon) rootView.findViewById(R.id.title_ribbon_layout);
        breadCrumbRibbon.setVisibility(View.VISIBLE);
        breadCrumbRibbon.setCategoryName(getString(R.string.network_title));
        breadCrumbRibbon.setItemNumberVisiblity(View.GONE);
        breadCrumbRibbon.display(false);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        registerReceivers(false);
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    @Override
    public void finish() {
        registerReceivers(false);
        mHandler.removeCallbacks(mTimeoutRunnable);
        super.finish();
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity activity)
    {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Skip? isRebooted: " + OOBEApplication.getInstance().isRebooted() + " Ethernet up: " + getNetworkHelper().isEthernetUp());
        }
        // The page is shown only after a reboot with Ethernet down: not rebooted gives true
        // (skip), rebooted with Ethernet up also gives true, and rebooted on Wi-Fi gives false.
        return !OOBEApplication.getInstance().isRebooted() || getNetworkHelper().isEthernetUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        final Activity activity = getActivity();
        if (null == activity) {
            Log.e(TAG, "onResume: null activity");
            return;
        }

        registerReceivers(true);
        getNetworkHelper().checkCurrentInternet();
        // onPause removed any timeout from an earlier resume, so only this one is pending.
        mHandler.postDelayed(mTimeoutRunnable, TIMEOUT_MS);
    }

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips finish when the page is already finishing.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    private final NetworkHelper.InternetReceiver mInternetConfirmedReceiver = new NetworkHelper.InternetReceiver() {
        @Override
        protected void onSuccess(Context context) {
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        protected void onFailure(Context context) {
        }
    };

    private void registerReceivers(boolean register) {
        final Activity activity = getActivity();
        if (null != activity) {
            // A call that matches the current state does nothing, and with no activity the flag
            // stays unchanged.
            if (mReceiversRegistered != register) {
                if (register) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Registering Receivers");
                    getNetworkHelper().registerInternetReceiver(mInternetConfirmedReceiver);
                } else {
                    if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Unregistering Receivers");
                    getNetworkHelper().unregisterInternetReceiver(mInternetConfirmedReceiver);
                }
                mReceiversRegistered = register;
            }
        }
    }

    @Override
    public boolean skipWhenRewinding() {
        // The page is always skipped when moving backwards.
        return true;
    }
}
