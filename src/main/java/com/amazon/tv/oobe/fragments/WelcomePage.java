/*
 * Runs the welcome step that waits for a paired remote. After SEARCHING_DELAY_MS, the logo is
 * replaced by a searching animation. Bluetooth discovery starts are counted, and once the count
 * passes DISCOVERY_TROUBLESHOOT_COUNT, a troubleshooting screen is posted instead. A remote found
 * through the paired-device provider on resume, or through a DEVICE_ONLINE broadcast, latches
 * mHasRemote and shows the connected animation. Play/Pause then records a metric and finishes the
 * page, which broadcasts a discovery stop. The runnables and both receivers run on the main thread
 * and share mHasRemote and the animator fields.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.view.AutoViewAnimator;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

public class WelcomePage extends Page {
    private static final String TAG = WelcomePage.class.getSimpleName();
    public static final String METRICS_TAG = WelcomePage.class.getSimpleName();
    /**
     * The test is a strict greater-than: discovery starts 1, 2 and 3 do nothing, and the 4th (4 >
     * 3) posts the troubleshooting screen.
     */
    private static final int DISCOVERY_TROUBLESHOOT_COUNT = 3;

    public static final String ACTION_DISCOVERY_STOP = "com.amazon.device.controllermanager.DISCOVERY_STOP";
    /**
     * Used both as the required permission for DEVICE_ONLINE senders to reach mDiscoveryReceiver
     * and as the receiver permission on the discovery-stop broadcast.
     */
    public static final String PERMISSION_DISCOVERY = "com.amazon.device.permission.DEVICE_DISCOVERY";

    private static final String ACTION_DEVICE_ONLINE = "com.amazon.device.controllermanager.bluetooth.DEVICE_ONLINE";
    /**
     * Any row returned from this provider counts as a paired remote.
     */
    private static final Uri PAIRED_URI = Uri.parse("content://com.amazon.device.controller.provider/device");

    /**
     * Created with the constructing thread's looper, so the posted runnables run on the main
     * thread alongside the receivers.
     */
    private final Handler mHandler = new Handler();
    private final DiscoveryReceiver mDiscoveryReceiver = new DiscoveryReceiver();
    private final BluetoothReceiver mBluetoothReceiver = new BluetoothReceiver();
    private AutoViewAnimator mWelcomeSearchingAnimator;
    private AutoViewAnimator mWelcomeTroubleshootAnimator;
    /**
     * Once set by hasRemote() it is never cleared; it stops discovery counting and the
     * troubleshooting screen, and it enables Play/Pause.
     */
    private boolean mHasRemote;
    /**
     * Not reset in onPause or onResume, so discovery starts accumulate across pause and resume
     * cycles.
     */
    private int mDiscoveryCount;
    private static int SEARCHING_DELAY_MS = 5000; // 5 seconds.
    private View mSearchingHurley;
    private View mSearchingUI;
    private View mTroubleshootUI;
    private View mLogo;

    public WelcomePage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public WelcomePage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final SystemPropertyWrapper systemPropertyWrapper,
            final AutoPairConnectivity autoPairConnectivity) {
        super(navigationController, pageHelpers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLogo = findView(R.id.fire_tv_logo);
        mSearchingUI = findView(R.id.welcome_searching_ui);
        mSearchingHurley = findView(R.id.welcome_searching_hurley);
        mTroubleshootUI = findView(R.id.welcome_troubleshoot_ui);
        // Posted once per onActivityCreated; hasRemote() or the discovery threshold can remove it
        // before it runs.
        mHandler.postDelayed(mSearchingRunnable, SEARCHING_DELAY_MS);
    }

    @Override
    public void onResume() {
        super.onResume();

        mNavigationManager.cancelMinTime();

        final IntentFilter filter = new IntentFilter(ACTION_DEVICE_ONLINE);
        getActivity().registerReceiver(mDiscoveryReceiver, filter, PERMISSION_DISCOVERY, null);

        final IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        getActivity().registerReceiver(mBluetoothReceiver, bluetoothFilter);

        Cursor cursor = null;
        try {
            // Queried on every resume, so a remote paired while the page was paused is still
            // detected.
            cursor = getActivity().getContentResolver().query(PAIRED_URI, null, null, null, null);
            if(cursor != null && cursor.getCount() > 0) {
                hasRemote();
            }
        } finally {
            // Closing in finally releases the cursor even if getCount() or hasRemote() throws.
            if(cursor != null) {
                if(!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(mDiscoveryReceiver);
        getActivity().unregisterReceiver(mBluetoothReceiver);
    }

    @Override
    public void finish() {
        // Only the troubleshooting runnable is removed here; mSearchingRunnable checks
        // isFinishing() itself before touching views.
        mHandler.removeCallbacks(mNoRemotesRunnable);
        // Sent before super.finish() while the activity is normally still attached; broadcast()
        // only logs if it is null.
        broadcast(ACTION_DISCOVERY_STOP);
        super.finish();
    }

    private void broadcast(String action) {
        final Intent intent = new Intent(action);
        final Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(intent, PERMISSION_DISCOVERY);
            Log.d(TAG, "Sent broadcast: " + action);
        } else {
            Log.d(TAG, "Activity was null. Cannot send broadcast.");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Play/Pause finishes the page only after a remote is known; every other key, or
        // Play/Pause before a remote is found, goes to the base class.
        if(mHasRemote && keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            final MetricEvent clickEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
            clickEvent.addCounter("PlayPressed", 1);
            mMetricsFactory.record(clickEvent);
            mNavigationManager.cancelMinTime();
            finish();
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity activity) {
        // The page is skipped when the application reports a continued setup session.
        return OOBEApplication.getInstance().isContinuedSession();
    }

    @Override
    public boolean skipWhenRewinding() {
        return true;
    }

    private class BluetoothReceiver extends BroadcastReceiver {
        /**
         * Latched once troubleshooting is posted, so later discovery starts neither count nor post
         * it again.
         */
        private boolean mmIgnore;

        @Override
        public void onReceive(Context context, Intent intent) {
            if(mmIgnore || mHasRemote) {
                return;
            }

            final String action = intent.getAction();
            if(action == null) {
                return;
            }

            if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                mDiscoveryCount++;

                if(mDiscoveryCount > DISCOVERY_TROUBLESHOOT_COUNT) {
                    // Removing the searching runnable stops it from showing the searching UI after
                    // troubleshooting, if it has not run yet.
                    mHandler.removeCallbacks(mSearchingRunnable);
                    mHandler.post(mNoRemotesRunnable);
                    mmIgnore = true;
                }
            }
        }
    }

    private class DiscoveryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(action == null) {
                return;
            }

            if(action.equals(ACTION_DEVICE_ONLINE)) {
               hasRemote();
            }
        }
    }

    private final Runnable mSearchingRunnable = new Runnable() {
        @Override
        public void run() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "mSearchingRunnable.run()");
            }
            if(!isFinishing()) {
                mSearchingUI.setVisibility(View.VISIBLE);
                mLogo.setVisibility(View.GONE);
                mWelcomeSearchingAnimator = (AutoViewAnimator) findView(R.id.searching_animator);
                if (!LauncherLibrarySettings.getInstance().supportsInternationalization())
                {
                 mWelcomeSearchingAnimator.setMaxChildCount(1);
                }
                mWelcomeSearchingAnimator.start();
            }
        }
    };

    private final Runnable mNoRemotesRunnable = new Runnable() {
        @Override
        public void run() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "mNoRemotesRunnable.run()");
            }

            // mHasRemote is checked again because this runnable can be queued before hasRemote()
            // runs.
            if(!isFinishing() && !mHasRemote) {
                // stop() accepts null, which covers the case where troubleshooting came before the
                // searching runnable ever ran.
                stop(mWelcomeSearchingAnimator);
                mWelcomeSearchingAnimator = null;
                mWelcomeTroubleshootAnimator = (AutoViewAnimator) findView(R.id.welcome_troubleshoot_animator);
                if (!LauncherLibrarySettings.getInstance().supportsInternationalization())
                {
                    mWelcomeTroubleshootAnimator.setMaxChildCount(1);
                }
                mWelcomeTroubleshootAnimator.start();
                mTroubleshootUI.setVisibility(View.VISIBLE);
                mSearchingUI.setVisibility(View.GONE);
                mLogo.setVisibility(View.GONE);
                MetricEvent clickEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", TAG);
                clickEvent.addCounter("TroubleshootingDisplayed", 1);
                mMetricsFactory.record(clickEvent);
                // INVISIBLE hides this view but keeps its layout space, unlike GONE.
                mSearchingHurley.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Can run more than once, from the provider query on each resume and from every DEVICE_ONLINE
     * broadcast; callback removal and stop() tolerate repeats, and start() is called again on the
     * connected animator.
     */
    private void hasRemote() {
        mHasRemote = true;
        mHandler.removeCallbacks(mNoRemotesRunnable);
        mHandler.removeCallbacks(mSearchingRunnable);
        stop(mWelcomeSearchingAnimator);
        stop(mWelcomeTroubleshootAnimator);

        // Callbacks and animators are stopped even while finishing; the views change only if the
        // page is not finishing.
        if(!isFinishing()) {
            mWelcomeSearchingAnimator = null;
            mWelcomeTroubleshootAnimator = null;

            mTroubleshootUI.setVisibility(View.GONE);
            mSearchingUI.setVisibility(View.GONE);
            mLogo.setVisibility(View.VISIBLE);

            AutoViewAnimator welcomeConnectedAnimator = (AutoViewAnimator) findView(R.id.welcome_connected);
            welcomeConnectedAnimator.setVisibility(View.VISIBLE);
            if (!LauncherLibrarySettings.getInstance().supportsInternationalization())
            {
                welcomeConnectedAnimator.setMaxChildCount(1);
            }
            welcomeConnectedAnimator.start();
        }
    }

    /**
     * Both animator fields are null until their runnable runs and after hasRemote() clears them,
     * so callers pass null freely.
     */
    private void stop(AutoViewAnimator viewAnimator) {
        if(viewAnimator != null) {
            viewAnimator.stop();
        }
    }
}
