/*
 * Runs a Wi-Fi connection through WPS, in push-button or PIN mode, on top of the generic Wi-Fi
 * connecting screen. connect() sets up the views for the chosen mode, cancels the pending internet
 * check and starts a new WpsHelper with this fragment as its listener. WpsUpdateRunnable applies a
 * status and state pair on the handler's thread. It sets the message, shows the PIN, starts the
 * connection timeout, switches to the retry layout on end states, or passes the reported network
 * to the base connectivity handling. The views bound in onActivityCreated must exist before
 * connect or any update runs.
 */
package com.amazon.tv.oobe.fragments.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.tv.network.wps.WpsHelper;
import com.amazon.tv.oobe.IPageTransitionPolicyHelper;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;
import com.amazon.tv.oobe.util.Utils;

public class ConnectingWpsFragment extends ConnectingWifiFragment implements WpsHelper.OnWpsUpdateListener {
    public static final String TAG = Utils.getSafeTag(ConnectingWpsFragment.class);

    /**
     * Used only to choose between the WPA3-supported and WPA3-unsupported wording of the WPS
     * messages.
     */
    public final NetworkHelper mOobeNetworkHelper;

    /**
     * Replaced on every connect call, stopped in onPause and when an update reaches an end state.
     */
    public WpsHelper mWpsHelper;
    // Use the type to determine which WPS connection to attempt: 0 for PBC, any other value for PIN
    public int mWpsType;
    public ImageView mConnectingImageView;
    public ImageView mWPSImageView;
    public TextView mMessageTitle;
    /**
     * Hidden until an end state, when it is shown with mMessageTitle and mBackMessage while
     * mMessage is hidden.
     */
    public View mTryAgainMessage;
    public View mBackMessage;


    /**
     * This handler is separate from the base fragment's handler, which carries the connection
     * timeout, and is bound to the looper of the thread that builds the fragment.
     */
    public final Handler mHandler;

    @SuppressLint("ValidFragment")
    public ConnectingWpsFragment(CevicheMetricsHelper cevicheMetricsHelper, NetworkHelper networkHelper, boolean z, IPageTransitionPolicyHelper iPageTransitionPolicyHelper) {
        super(cevicheMetricsHelper, z, iPageTransitionPolicyHelper);
        this.mHandler = new Handler();
        this.mOobeNetworkHelper = networkHelper;
    }

    @Override // com.amazon.tv.oobe.fragments.network.ConnectingWifiFragment
    public void connect() {
        String logSeg = TAG;
        Log.i(logSeg, "Attempting to connect via WPS. Type : " + this.mWpsType);
        WpsHelper.State initialState = WpsHelper.State.INIT;
        startWifiIconAnimation();
        // Push-button mode leaves the PIN dialog for the main connecting screen and shows the WPS
        // icon in place of the connecting image.
        if (this.mWpsType == 0) {
            switchToMainView();
            int wpsStartingMessageId;
            if (mOobeNetworkHelper.isWpa3SaeSupported()) {
                wpsStartingMessageId = R.string.network_wifi_wps_pbc_starting;
            } else {
                wpsStartingMessageId = R.string.network_wifi_wps_pbc_starting_wpa3_unsupported;
            }
            setMessage(wpsStartingMessageId);
            this.mWPSImageView.setVisibility(View.VISIBLE);
            this.mWPSImageView.setImageResource(R.drawable.ic_wps_oobe);
            this.mConnectingImageView.setVisibility(View.INVISIBLE);
            // Wrap-content size; rule 3 is BELOW the WPS image and rule 14 is CENTER_HORIZONTAL,
            // so the message sits centred under the WPS icon.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(3, R.id.network_connecting_wps_image);
            layoutParams.addRule(14);
            this.mMessage.setLayoutParams(layoutParams);
        } else {
            // PIN mode swaps the connecting screen for the PIN dialog only if the dialog is still
            // gone, so a repeated connect does not re-add the listener or steal focus again; with
            // no view attached nothing changes.
            View rootView = getView();
            if (rootView != null) {
                View wpsDialog = rootView.findViewById(R.id.pin_dialog);
                if (wpsDialog.getVisibility() == View.GONE) {
                    wpsDialog.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.network_connecting_screen).setVisibility(View.GONE);
                    View pinButton = wpsDialog.findViewById(R.id.wps_pin_dialog_btn);
                    // The dialog's button cancels the attempt instead of confirming it; see
                    // CancelWpsClickListener.
                    pinButton.setOnClickListener(new CancelWpsClickListener(this));
                    pinButton.requestFocus();
                }
            }
        }
        // The internet check is stopped first so its result cannot race with the WPS attempt that
        // starts next.
        getNetworkHelper().cancelCheckCurrentInternet();
        this.mWpsHelper = new WpsHelper(getActivity(), this, this.mWpsType);
        this.mWpsHelper.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OOBEApplication.getInstance().getApplicationContext();
        View rootView = getView();
        TextView pinTextView = (TextView) rootView.findViewById(R.id.wps_dialog_text);
        int message;
        // The PIN instructions use the same WPA3 test as the push-button message, in the reverse
        // order of resources.
        if (mOobeNetworkHelper.isWpa3SaeSupported()) {
            message = R.string.network_wifi_wps_pin_dialog_text_wpa3_supported;
        } else {
            message = R.string.network_wifi_wps_pin_dialog_text;
        }
        pinTextView.setText(message);
        this.mConnectingImageView = (ImageView) rootView.findViewById(R.id.network_connecting_bueller_image);
        this.mWPSImageView = (ImageView) rootView.findViewById(R.id.network_connecting_wps_image);


        this.mMessageTitle = (TextView) rootView.findViewById(R.id.network_connecting_wifi_text_title);
        this.mTryAgainMessage = rootView.findViewById(R.id.network_try_again_wifi_text_title);
        this.mBackMessage = rootView.findViewById(R.id.network_connecting_back_text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back leaves this screen for the wireless list and consumes the key; every other key is
        // left to the caller.
        if (Utils.isBackKey(keyCode)) {
            this.mNetworkPage.showWireless();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        this.mWpsHelper.stop();
        super.onPause();
    }

    /**
     * Reverses the PIN-mode swap: it hides the dialog and shows the connecting screen, but only if
     * the dialog is visible.
     */
    public final void switchToMainView() {
        View rootView = getView();
        if (rootView != null) {
            View wpsDialog = rootView.findViewById(R.id.pin_dialog);
            if (wpsDialog.getVisibility() == View.VISIBLE) {
                wpsDialog.setVisibility(View.GONE);
                rootView.findViewById(R.id.network_connecting_screen).setVisibility(View.VISIBLE);
            }
        }
    }

    // Applies a WPS status and state update to the fragment's views.
    public static class WpsUpdateRunnable implements Runnable {
        private final ConnectingWpsFragment wpsFragment;
        final String[] args;
        final WpsHelper.State state;
        final WpsHelper.Status status;

        public WpsUpdateRunnable(ConnectingWpsFragment wpsFragment, WpsHelper.Status status, String[] args, WpsHelper.State state) {
            this.wpsFragment = wpsFragment;
            this.status = status;
            this.args = args;
            this.state = state;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Updates that arrive after the fragment starts finishing are dropped, so no views are
            // touched during teardown.
            if (!this.wpsFragment.isFinishing()) {
                Activity activity = this.wpsFragment.getActivity();
                int messageId = 0;
                // Maps the status ordinal to a message resource; a messageId of 0 means the
                // message text is left unchanged.
                switch (this.status.ordinal()) {
                    case 0:
                        messageId = wpsFragment.mOobeNetworkHelper.isWpa3SaeSupported() ? R.string.network_wifi_wps_pbc_starting : R.string.network_wifi_wps_pbc_starting_wpa3_unsupported;
                        break;
                    case 1:
                        // Status ordinal 1 carries the PIN in args[0] and writes it into the
                        // dialog instead of the message line.
                        View rootView = wpsFragment.getView();
                        if (rootView != null) {
                            ((TextView) rootView.findViewById(R.id.wps_dialog_pin)).setText(this.args[0]);
                        }
                        break;
                    case 2:
                        messageId = R.string.network_wifi_wps_complete;
                        break;
                    case 3:
                        messageId = R.string.network_wifi_wps_connected;
                        break;
                    case 4:
                        messageId = R.string.network_wifi_wps_failed_overlap;
                        break;
                    case 7:
                        messageId = R.string.network_wifi_wps_failed_in_progress;
                        break;
                    case 8:
                        messageId = R.string.network_wifi_wps_failed_timeout;
                        break;
                    // Every other ordinal, including 5 and 6, falls back to the generic failure
                    // message.
                    default:
                        messageId = R.string.network_wifi_wps_failed_generic;
                        break;
                }
                int i = this.state.ordinal();
                // State ordinal 2 shows the connecting image and message on the main screen while
                // WPS keeps running.
                if (i == 2) {
                    wpsFragment.mMessage.setVisibility(View.VISIBLE);
                    wpsFragment.switchToMainView();
                    wpsFragment.mConnectingImageView.setVisibility(View.VISIBLE);
                    wpsFragment.mWPSImageView.setVisibility((View.GONE));
                    // Start the connection timeout once, using the base fragment's handler
                    ConnectingWifiFragment wifiFragment = wpsFragment;
                    // The flag stops a repeated state-2 update from queueing a second 60000 ms (60
                    // s) timeout.
                    if (!wifiFragment.mCheckingWifiConnection) {
                        wifiFragment.mCheckingWifiConnection = true;
                        wifiFragment.mHandler.postDelayed(wifiFragment.mConnectionTimeoutRunnable, 60000L);
                    }
                } else if (i == 3 || i == 5 || i == 6) {
                    wpsFragment.switchToMainView();
                    wpsFragment.mConnectingImageView.setVisibility(View.VISIBLE);
                    wpsFragment.mWPSImageView.setVisibility((View.GONE));
                    wpsFragment.mWpsHelper.stop();
                    wpsFragment.stopWifiIconAnimation();
                    wpsFragment.mMessageTitle.setVisibility((View.VISIBLE));
                    wpsFragment.mTryAgainMessage.setVisibility((View.VISIBLE));
                    wpsFragment.mBackMessage.setVisibility((View.VISIBLE));
                    wpsFragment.mMessage.setVisibility(View.GONE);

                    // Only the CANCELED state overrides the title text; the other end states keep
                    // the title from the layout.
                    if (state == WpsHelper.State.CANCELED) {
                        wpsFragment.mMessageTitle.setText(R.string.network_wifi_wps_canceled);
                    }
                    this.wpsFragment.cancel(false);
                } else if (i == 4) {
                    wpsFragment.mMessage.setVisibility(View.VISIBLE);
                    // State ordinal 4 takes args[0] as the network name and passes it to the base
                    // connectivity check.
                    this.wpsFragment.mAccessPoint = new AccessPoint(this.args[0]);
                    wpsFragment.handleConnectivityChange(activity);
                }
                // args also serve as format arguments for the message, so a string with
                // placeholders is filled from the same array.
                if (messageId > 0) {
                    wpsFragment.setMessage(activity.getString(messageId, this.args));
                }
            }
        }
    }

    /**
     * Holds the fragment so the PIN dialog button can cancel without an anonymous inner class.
     */
    static class CancelWpsClickListener implements View.OnClickListener {
        private final ConnectingWpsFragment wpsFragment;

        CancelWpsClickListener(ConnectingWpsFragment wpsFragment) {
            this.wpsFragment = wpsFragment;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            wpsFragment.mCevicheMetricsHelper.emitActionClickEvent("cancelWps");
            // Cancel goes through the same update path as helper reports, posted to the fragment's
            // handler with an empty argument array.
            wpsFragment.mHandler.post(new WpsUpdateRunnable(wpsFragment, WpsHelper.Status.CANCELED, new String[0], WpsHelper.State.CANCELED));
        }
    }
}
