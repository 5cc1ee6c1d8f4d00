/*
 * Hosts the network-setup step as a container that swaps one of four sub-page fragments into a
 * frame, and forwards key events and internet up/down notices to whichever one is current. On
 * resume it chooses the Ethernet-connecting or Wi-Fi sub-page, registers a connectivity receiver
 * and an internet-confirmation receiver, and checks connectivity; when internet is already up and
 * the page was not rewound, it finishes at once. finish is overridden: it may block for up to five
 * seconds waiting for the system clock to be set, then runs an auto-register task whose callback
 * calls the base finish on the UI thread. mRewound, mAllowFF, mCurrentSubPage and mErrorMessage
 * are shared across these paths and are changed through public methods that switch sub-pages and
 * set the error and fast-forward state.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.audio.LauncherAudioManager;
import com.amazon.tv.oobe.AutoRegisterTask;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.network.ConnectingEthernetFragment;
import com.amazon.tv.oobe.fragments.network.ConnectingWifiFragment;
import com.amazon.tv.oobe.fragments.network.EthernetFragment;
import com.amazon.tv.oobe.fragments.network.NetworkSubPage;
import com.amazon.tv.oobe.fragments.network.WirelessFragment;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

public class NetworkPage extends Page {
    public static final String TAG = NetworkPage.class.getSimpleName();

    /**
     * Longest time finish blocks waiting for a time-changed broadcast, in milliseconds.
     */
    private static final int TIMEOUT_MSECS                    = 5000;
    /**
     * Epoch-millisecond threshold; a current time below it is treated as a clock that has not been
     * set yet.
     */
    private static final long THE_DISTANT_FUTURE__THE_YEAR_TWO_THOUSAND__MSECS =
            946702800000L;

    /**
     * Numbers the sub-page constants below in declaration order: WIFI 0, CONNECTING_WIFI 1,
     * ETHERNET 2, CONNECTING_ETHERNET 3, and COUNT 4, which sizes mFragments. Static initializers
     * run in textual order, so inserting a constant between them shifts every later value.
     */
    private static int FRAGMENT_ID = 0;
    public static final int FRAGMENT_WIFI                   = FRAGMENT_ID++;
    public static final int FRAGMENT_CONNECTING_WIFI        = FRAGMENT_ID++;
    public static final int FRAGMENT_ETHERNET               = FRAGMENT_ID++;
    public static final int FRAGMENT_CONNECTING_ETHERNET    = FRAGMENT_ID++;
    public static final int FRAGMENT_COUNT                  = FRAGMENT_ID;

    private View mRootView;
    private FragmentManager mFragmentManager;
    /**
     * Whether the fast-forward key may skip this page; updateFragmentsAllowFF pushes it into the
     * Wi-Fi sub-page.
     */
    private boolean mAllowFF = false;
    /**
     * Set by onRewind; a rewound page does not finish on its own when internet is already up
     * unless Ethernet is up, so the user can still change networks.
     */
    private boolean mRewound = false;
    /**
     * Index into mFragments of the sub-page shown, or -1 before the first setFragment.
     */
    private int mCurrentSubPage;
    private NetworkSubPage[] mFragments;

    /**
     * Non-null means an error is set; setError also turns fast-forward off.
     */
    private String      mErrorMessage;
    /**
     * Tracks registration state so that registerReceivers never registers or unregisters twice in
     * a row.
     */
    private boolean     mReceiversRegistered = false;

    public NetworkPage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public NetworkPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final boolean isRseDevice,
            final NetworkHelper networkHelper,
            final OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            final DeviceInfo oobeDeviceInfo,
            final DeviceExperienceHelper deviceExperienceHelper,
            final SystemPropertyWrapper systemPropertyWrapper,
            final RSEHelper rseHelper,
            final ConnectionConfirmationDialog.ConnectionConfirmationFactory connectionConfirmationDialogFactory) {
        super(navigationController, pageHelpers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sub-pages are rebuilt with each view, which resets mCurrentSubPage to -1.
        mRootView = inflater.inflate(R.layout.fragment_network, container, false);
        initChildFragments();
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        registerReceivers(false);
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity activity) {
        // For example, a page rewound with internet up over Wi-Fi gives true && (false || false) =
        // false, so it is shown; the same page on Ethernet gives true and is skipped.
        return getNetworkHelper().isInternetLastKnownUp() && (!mRewound || getNetworkHelper().isEthernetUp()); // skip only if we're not rewinding or we're on ethernet
    }

    @Override
    public void onResume() {
        super.onResume();
        // setFragment also fetches this lazily when it is still null.
        mFragmentManager = getChildFragmentManager();

        // Start listening for network changes
        registerReceivers(true);

        final Activity activity = getActivity();
        if (null == activity) {
            Log.e(TAG, "onResume: null activity");
            return;
        }

        // Check if ethernet is plugged in
        if (getNetworkHelper().isEthernetUp()) {
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Switching to ethernet");
            setFragment(FRAGMENT_CONNECTING_ETHERNET);
        } else {
            showWireless();
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Checking current network state");
        getNetworkHelper().checkCurrentInternet();
        // Already up and not rewound means finish immediately; up and rewound runs onInternetUp,
        // which enables fast-forward and lets the sub-page react; down notifies the sub-page and
        // resets Ethernet.
        if (getNetworkHelper().isInternetLastKnownUp()) {
            if (!mRewound) {
                if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "We're already connected. Skipping.");
                finish();
            } else {
                onInternetUp();
            }
        } else {
            onInternetDown();
        }
    }

    @Override
    public void onRewind(Context context) {
        mRewound = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before resume, mCurrentSubPage may still be -1, so keys go to the base class instead of
        // indexing the sub-page array.
        if (!isResumed()) {
            return super.onKeyDown(keyCode, event);
        }

        // Fast-forward finishes the page only when allowed; every other key goes to the current
        // sub-page.
        if (mAllowFF && (KeyEvent.KEYCODE_MEDIA_FAST_FORWARD == keyCode)) {
            mRootView.playSoundEffect(SoundEffectConstants.CLICK);
            finish();
            return true;
        }

        return mFragments[mCurrentSubPage].onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isResumed()) {
            return super.onKeyUp(keyCode, event);
        }

        return mFragments[mCurrentSubPage].onKeyUp(keyCode, event);
    }

    private void initChildFragments()
    {
        mFragments = new NetworkSubPage[FRAGMENT_COUNT];
        mFragments[FRAGMENT_WIFI] = new WirelessFragment();
        mFragments[FRAGMENT_CONNECTING_WIFI] = new ConnectingWifiFragment();
        // The Ethernet sub-page gets its own new RSEHelper rather than one passed to a
        // constructor.
        mFragments[FRAGMENT_ETHERNET] = new EthernetFragment(new RSEHelper());
        mFragments[FRAGMENT_CONNECTING_ETHERNET] = new ConnectingEthernetFragment();
        mCurrentSubPage = -1; // -1 means uninitialised!
    }

    public void showWireless() {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Switching to wifi");
        // Brings the Wi-Fi sub-page's fast-forward flag up to date before it is shown.
        updateFragmentsAllowFF();
        setFragment(FRAGMENT_WIFI);
    }

    public void showConnecting(AccessPoint ap) {
        // The access point is handed to the connecting sub-page before that sub-page is swapped
        // in.
        ConnectingWifiFragment conn = (ConnectingWifiFragment) mFragments[FRAGMENT_CONNECTING_WIFI];
        conn.setAccessPoint(ap);
        setFragment(FRAGMENT_CONNECTING_WIFI);
    }

    public void setFragment(int fragment)
    {
        // Selecting the sub-page already shown does nothing, so repeated connectivity events do
        // not replace the fragment again.
        if (mCurrentSubPage != fragment) {
            if (null == mFragmentManager) {
                mFragmentManager = getChildFragmentManager();
            }

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.replace(R.id.network_fragment_frame, mFragments[fragment]);
            // commit is asynchronous, so mCurrentSubPage names the target sub-page even before the
            // replace has actually happened.
            mCurrentSubPage = fragment;
            ft.commit();
        }
    }

    public boolean hasError() {
        return mErrorMessage != null;
    }

    public String getError() {
        return mErrorMessage;
    }

    public void setError(String errorMessage) {
        mErrorMessage = errorMessage;
        // Any error disables fast-forward.
        setAllowFF(false);
    }

    public void setAllowFF(boolean allowFF) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "setAllowFF: " + ((allowFF) ? "true" : "false"));
        mAllowFF = allowFF;
        updateFragmentsAllowFF();
    }

    private void updateFragmentsAllowFF() {
        // Before onCreateView, only mAllowFF is stored; the Wi-Fi sub-page picks it up on the next
        // showWireless.
        if (null != mFragments) {
            WirelessFragment fragment = (WirelessFragment) mFragments[FRAGMENT_WIFI];
            fragment.setAllowFF(mAllowFF);
        }
    }

    private final NetworkMediaChangeReceiver mNetworkMediaChangeReceiver = new NetworkMediaChangeReceiver();

    private void registerReceivers(boolean register) {
        final Activity activity = getActivity();
        if (null != activity) {
            // A call that matches the current state does nothing, and with no activity the flag
            // stays unchanged, so onResume and onPause can call this freely.
            if (mReceiversRegistered != register) {
                if (register) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Registering Receivers");
                    activity.registerReceiver(mNetworkMediaChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    getNetworkHelper().registerInternetReceiver(mInternetConfirmedReceiver);
                } else {
                    if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Unregistering Receivers");
                    // Unregisters in the reverse order of registration.
                    getNetworkHelper().unregisterInternetReceiver(mInternetConfirmedReceiver);
                    activity.unregisterReceiver(mNetworkMediaChangeReceiver);
                }
                mReceiversRegistered = register;
            }
        }
    }

    /**
     * Receiver for connectivity changes
     */
    public class NetworkMediaChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Ignores connectivity changes once the page is finishing.
            if (isFinishing())
            {
                return;
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Got Connectivity event");
            getNetworkHelper().checkCurrentInternet();

            // Switches between the Wi-Fi and Ethernet sub-page groups only when the medium
            // changes; within a group the current sub-page is kept.
            if (getNetworkHelper().isEthernetUp()) {
                if ((mCurrentSubPage == FRAGMENT_WIFI) || (mCurrentSubPage == FRAGMENT_CONNECTING_WIFI)) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Switching to ethernet connecting");
                    setFragment(FRAGMENT_CONNECTING_ETHERNET);
                }
            } else {
                if ((mCurrentSubPage == FRAGMENT_ETHERNET) || (mCurrentSubPage == FRAGMENT_CONNECTING_ETHERNET)) {
                    showWireless();
                }
            }
        }
    } // Connectivity Receiver

    /**
     * Internet confirmation results from the network helper drive onInternetUp and onInternetDown.
     */
    private final NetworkHelper.InternetReceiver mInternetConfirmedReceiver = new NetworkHelper.InternetReceiver() {
        @Override
        protected void onSuccess(Context context) {
            onInternetUp();
        }

        @Override
        protected void onFailure(Context context) {
            onInternetDown();
        }
    };

    public void onInternetUp() {
        if (isFinishing()) {
            Log.w(TAG, "onInternetUp while finishing");
            return;
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "onInternetUp");
        // mRewound || false equals mRewound, so fast-forward is enabled only on a rewound page.
        setAllowFF(mRewound || false);
        // With Ethernet up the page always finishes; on Wi-Fi it finishes only when the current
        // sub-page's onInternetUp returns false and the page was not rewound.
        if (getNetworkHelper().isEthernetUp()) {
            finish();
        } else if (!mFragments[mCurrentSubPage].onInternetUp() && !mRewound) {
            finish();
        }
    }

    public void onInternetDown() {
        if (isFinishing()) {
            Log.w(TAG, "onInternetDown while finishing");
            return;
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "onInternetDown");
        setAllowFF(false);
        // Skips the sub-page notice while no sub-page has been shown yet (index -1).
        if (mCurrentSubPage >= 0) { // may be uninitialised
            mFragments[mCurrentSubPage].onInternetDown();
        }
        // Ethernet is returned to DHCP every time internet is reported down.
        getNetworkHelper().resetEthernetToDHCP();
    }

    /**
     * Holds the page only weakly, so a slow registration does not keep the page reachable; both
     * success and error end in onDone.
     */
    private static class AutoRegisterCallback implements Callback {
        private final WeakReference<NetworkPage> mNetworkPage;

        private AutoRegisterCallback(NetworkPage networkPage) {
            mNetworkPage = new WeakReference<NetworkPage>(networkPage);
        }

        /**
         * Stops if the page has been collected, has no activity or is finishing; otherwise it
         * calls superFinish on the UI thread, checking isFinishing again there because the state
         * can change before the runnable runs.
         */
        private void onDone() {
            final NetworkPage networkPage = mNetworkPage.get();
            if (null == networkPage) {
                Log.e(TAG, "AutoRegisterCallback: already finished");
                return;
            }

            final Activity activity = networkPage.getActivity();
            if ((null == activity) || networkPage.isFinishing()) {
                Log.e(TAG, "AutoRegisterCallback: already finishing");
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (networkPage.isFinishing()) {
                        Log.e(TAG, "AutoRegisterCallback runnable: already finishing");
                        return;
                    }

                    networkPage.superFinish();
                }
            });
        }

        @Override
        public void onSuccess(Bundle bundle) {
            Log.i(TAG, "onSuccess: successfully registered with Device Secret");
            onDone();
        }

        @Override
        public void onError(Bundle data) {
            try {
                MAPAccountManager.RegistrationError error = null;
                if (data != null) {
                    // The error code defaults to 0 when absent; with a null bundle the logged
                    // error is null.
                    error = MAPAccountManager.RegistrationError.fromValue(data.getInt("com.amazon.dcp.sso.ErrorCode", 0), null);
                }
                Log.i(TAG, "onError: failed to register with Device Secret " + error);
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
            } finally {
                // The finally block makes the page still finish even if reading or logging the
                // error throws.
                onDone();
            }
        }
    }

    /**
     * Gives the callback access to the base finish, bypassing this class's override that starts
     * registration.
     */
    private void superFinish() {
        super.finish();
    }

    @Override
    public void finish() {
        // Registration only starts once the clock has been set or the wait has timed out.

        try {
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Finishing");

            // Returns immediately if the page is already finishing.
            if (isFinishing()) {
                return;
            }

            // Check the system clock
            if (System.currentTimeMillis() < THE_DISTANT_FUTURE__THE_YEAR_TWO_THOUSAND__MSECS) {
                Log.w(TAG, "finish: clock has not yet been set");

                // Wait until the clock has been set, or a certain period of time has elapsed
                final CountDownLatch latch = new CountDownLatch(1);
                final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        latch.countDown();
                    }
                };

                // The receiver runs on its own HandlerThread because the calling thread blocks on
                // the latch below and could not deliver the broadcast itself while waiting.
                final HandlerThread timeThread = new HandlerThread(TAG);
                timeThread.start();
                getActivity().registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED), null, new Handler(timeThread.getLooper()));
                try {
                    // Checked again after registering, so a clock set between the first check and
                    // the registration does not cause a full wait.
                    if (System.currentTimeMillis() < THE_DISTANT_FUTURE__THE_YEAR_TWO_THOUSAND__MSECS) {
                        // Waits up to TIMEOUT_MSECS (5000 ms); a timeout only logs, and
                        // registration goes ahead anyway.
                        if (!latch.await(TIMEOUT_MSECS, TimeUnit.MILLISECONDS)) {
                            Log.w(TAG, "finish: timeout awaiting Intent.ACTION_TIME_CHANGED");
                        }
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "finish: failed to set the current time", t);
                } finally {
                    // Unregisters and stops the thread whether the wait ended by broadcast, by
                    // timeout or by exception.
                    getActivity().unregisterReceiver(broadcastReceiver);
                    timeThread.quit();
                }
            }

            // Registration runs on the task's thread pool; the page finishes only when the
            // callback's onDone reaches superFinish.
            AutoRegisterTask autoRegisterTask = new AutoRegisterTask(new AutoRegisterCallback(this));
            autoRegisterTask.executeOnExecutor(AutoRegisterTask.THREAD_POOL_EXECUTOR);
        } catch (Throwable t) {
            // If anything goes wrong, make sure we still terminate the fragment
            UnhandledException.onException(TAG, t);
            // Any failure here falls back to the base finish directly, without registration.
            super.finish();
        }
    }

    @Override
    public boolean skipWhenRewinding() {
        // The page is skipped on rewind only when Ethernet and internet are both up.
        return getNetworkHelper().isEthernetUp() && getNetworkHelper().isInternetLastKnownUp();
    }

    public LauncherAudioManager getAudioManager() {
        return mNavigationManager.getAudioManager();
    }
}
