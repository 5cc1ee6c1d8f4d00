/*
 * Shows the logo for a fixed delay and then finishes, starting remote auto-pair discovery on the
 * way. On RSE devices it may show a wait screen instead, which stays until a peer device reports
 * its setup state or the user presses continue. onCreateView picks the layout by device type.
 * onActivityCreated binds the views, registers for peer state on RSE devices, and chooses between
 * the timed finish and the wait screen. Every way out runs mFinishPageRunnable on mHandler.
 * onDestroy unregisters the listener and removes any pending run so the page cannot finish after
 * it is destroyed.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.connectivity.IAutoPairConnectivityManager;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.model.PeerOobeConfig;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;
import com.amazon.tv.oobe.util.Utils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * A page which shows the Fire TV logo
 *
 * <br>
 *
 * On RSE devices it is also used as the transition page for RSE remote pairing
 */
@SuppressLint("ValidFragment")
public class SmartTvSplashPage extends Page implements PeerOobeStateProvider.PeerOobeStateChangeListener {
    public static final String TAG = Utils.getSafeTag(SmartTvSplashPage.class);
    /**
     * Five seconds, or 5000 ms. The field is static and not final, so a change to it applies to
     * every page created afterwards.
     */
    public static long FTV_LOGO_VISIBLE_DURATION_MS = TimeUnit.SECONDS.toMillis(5);

    public final boolean mIsRseDevice;

    public PeerOobeStateProvider mPeerOobeStateProvider;

    public View mLogo;

    public LinearLayout mRSERemoteWaitSection;

    public Button mRSEContinueButton;

    public final RSEHelper mRSEHelper;

    /**
     * Hides the logo, and on RSE devices also broadcasts the CLEAR state and hides the wait
     * section, then finishes the page. The timer, the continue button and the peer callback all
     * post this same runnable.
     */
    public final Runnable mFinishPageRunnable = new Runnable() {
        @Override
        public void run() {
            mLogo.setVisibility(View.GONE);
            if (mIsRseDevice) {
                mRSEHelper.broadcastOobeState(getActivity(), RSEHelper.State.CLEAR);
                mRSERemoteWaitSection.setVisibility(View.GONE);
            }
            SmartTvSplashPage.this.finish();
        }
    };

    public AutoPairConnectivity mAutoPairConnectivity;
    public IAutoPairConnectivityManager mAutoPairConnectivityManager;
    /**
     * A Handler created without arguments is bound to the looper of the thread that constructs the
     * page, so every posted finish runs on that thread.
     */
    public final Handler mHandler = new Handler();

    @Inject
    public SmartTvSplashPage(@NonNull INavigationController navigationController,
                             @NonNull IPageHelpers pageHelpers,
                             boolean isRseDevice,
                             @NonNull RSEHelper rseHelper,
                             @NonNull AutoPairConnectivity autoPairConnectivity) {
        super(navigationController, "native_smartTvSplashPage", true, pageHelpers);
        mIsRseDevice = isRseDevice;
        mRSEHelper = rseHelper;
        mAutoPairConnectivity = autoPairConnectivity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLogo = findView(R.id.fire_tv_logo);
        // Looked up here rather than in the constructor because it needs the activity, which only
        // exists once the activity has been created.
        mAutoPairConnectivityManager = BundleCompat$BundleCompatBaseImpl.getConnectivityManager(getActivity().getApplicationContext());

        if (mIsRseDevice) {
            mRSERemoteWaitSection = (LinearLayout) findView(R.id.rse_remote_wait_section);
            mRSEContinueButton = (Button) findView(R.id.rse_remote_continue_button);

            final Typeface normal = Typeface.create("amazon-ember-regular", Typeface.NORMAL);
            final Typeface bold = Typeface.create("amazon-ember-bold", Typeface.NORMAL);
            // The continue button uses the bold typeface while it has focus and the regular one
            // otherwise.
            mRSEContinueButton.setOnFocusChangeListener((view, b) -> {
                mRSEContinueButton.setTypeface(!b ? normal : bold);
            });
            mRSEContinueButton.setOnClickListener(view -> {
                Log.i(TAG, "Manual override of remote pairing wait screen");
                mHandler.post(mFinishPageRunnable);
            });

            //listens to broadcasted peerOobeConfig/peerOobeState from peer device
            mPeerOobeStateProvider = OOBEApplication.getInstance().getPeerOobeStateProvider();
            // Registers so that onOobeStateChaged is called. onDestroy removes the registration.
            mPeerOobeStateProvider.mListeners.add(this);
        }

        // Cases: a non-RSE device, or an RSE device that pairs to the controller but lacks
        // separate screens or the right-side check, starts discovery through the manager and sets
        // the timer. An RSE device that pairs to the controller, targets separate screens and is
        // the right one shows the wait screen. An RSE device that does not pair to the controller
        // starts discovery through mAutoPairConnectivity and sets the timer.
        if (!mIsRseDevice || mRSEHelper.pairsToController()) {
            if (!mIsRseDevice || !mRSEHelper.targetsSeparateScreens() || !mRSEHelper.isRightRSE()) {
                mAutoPairConnectivityManager.startDiscovery();
                mHandler.postDelayed(mFinishPageRunnable, FTV_LOGO_VISIBLE_DURATION_MS);
            } else {
                Log.i(TAG, "Showing wait screen for remote pairing");
                mAutoPairConnectivity.stopDiscovery();
                // No timer is posted on this path, so the page stays until the continue button is
                // pressed or the peer reports STARTED or COMPLETED.
                mLogo.setVisibility(View.GONE);
                mRSERemoteWaitSection.setVisibility(View.VISIBLE);
            }
        } else {
            mAutoPairConnectivity.startDiscovery();
            mHandler.postDelayed(mFinishPageRunnable, FTV_LOGO_VISIBLE_DURATION_MS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mIsRseDevice) {
            // The RSE layout must hold the wait section and continue button that onActivityCreated
            // looks up. The other layout only needs the logo.
            return inflater.inflate(R.layout.fragment_rse_splash, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_smart_tv_splash, container, false);
        }
    }

    @Override
    public void onDestroy() {
        // The provider is set only in onActivityCreated on RSE devices, so it is still null if the
        // page is destroyed before that point.
        if (mIsRseDevice && mPeerOobeStateProvider != null) {
            mPeerOobeStateProvider.mListeners.remove(this);
        }
        // Drops a finish that is still waiting, such as the five-second timer, so it does not
        // touch views or call finish on a destroyed page.
        mHandler.removeCallbacks(mFinishPageRunnable);
        super.onDestroy();
    }

    @Override
    public void onOobeStateChaged(RSEHelper.State peerOobeState, PeerOobeConfig peerOobeConfig) {
        // Only STARTED and COMPLETED end the page, and any other peer state is ignored. The finish
        // is posted to the handler so it runs on the handler's thread rather than the caller's.
        if (RSEHelper.State.STARTED.equals(peerOobeState) || RSEHelper.State.COMPLETED.equals(peerOobeState)) {
            Log.i(TAG, "Received peer OOBE state as: " + peerOobeState.name());
            mHandler.post(mFinishPageRunnable);
        }
    }
}
