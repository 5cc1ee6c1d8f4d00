package com.amazon.tv.oobe.fragments.network;

import android.annotation.SuppressLint;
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
import com.amazon.tv.oobe.util.Utils;

/**
 * Network setup step that joins Wi-Fi by WPS, either by push-button or by PIN, and reacts to
 * progress reported by WpsHelper.
 */
public class ConnectingWpsFragment extends ConnectingWifiFragment implements WpsHelper.OnWpsUpdateListener {
    public static final String TAG = Utils.getSafeTag(ConnectingWpsFragment.class);

    public final NetworkHelper mOobeNetworkHelper;

    public WpsHelper mWpsHelper;
    // Use the type to determine which WPS connection to attempt: 0 for PBC, any other value for PIN
    public int mWpsType;
    public ImageView mConnectingImageView;
    public ImageView mWPSImageView;
    public TextView mMessageTitle;
    public View mTryAgainMessage;
    public View mBackMessage;


    public final Handler mHandler;

    /**
     * Handler() binds to the Looper of the constructing thread, so the fragment must be built on a
     * thread that has one, such as the main thread.
     */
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
        // Type 0 runs push-button WPS on the main connecting screen. Any other type shows the PIN
        // dialog instead.
        if (this.mWpsType == 0) {
            switchToMainView();
            int wpsStartingMessageId;
            // The starting text depends on WPA3-SAE support. WpsUpdateRunnable makes the same
            // choice, so the two must be changed together.
            if (mOobeNetworkHelper.isWpa3SaeSupported()) {
                wpsStartingMessageId = R.string.network_wifi_wps_pbc_starting;
            } else {
                wpsStartingMessageId = R.string.network_wifi_wps_pbc_starting_wpa3_unsupported;
            }
            setMessage(wpsStartingMessageId);
            this.mWPSImageView.setVisibility(View.VISIBLE);
            this.mWPSImageView.setImageResource(R.drawable.ic_wps_oobe);
            this.mConnectingImageView.setVisibility(View.INVISIBLE);
            // Wrap-content size, placed below the WPS icon (rule 3) and centred horizontally (rule
            // 14).
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(3, R.id.network_connecting_wps_image);
            layoutParams.addRule(14);
            this.mMessage.setLayoutParams(layoutParams);
        } else {
            View rootView = getView();
            if (rootView != null) {
                View wpsDialog = rootView.findViewById(R.id.pin_dialog);
                // The swap only happens while the dialog is hidden, so a repeated connect() does
                // not attach the listener again or move focus.
                if (wpsDialog.getVisibility() == View.GONE) {
                    wpsDialog.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.network_connecting_screen).setVisibility(View.GONE);
                    View pinButton = wpsDialog.findViewById(R.id.wps_pin_dialog_btn);
                    pinButton.setOnClickListener(new CancelWpsClickListener(this));
                    pinButton.requestFocus();
                }
            }
        }
        // Drops the parent page's pending internet connectivity query before WPS starts.
        getNetworkHelper().cancelCheckCurrentInternet();
        // A new helper is made on every connect(). onPause stops whichever helper was made last.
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
        // Back returns to the wireless list and consumes the key. Other keys are left unhandled.
        if (Utils.isBackKey(keyCode)) {
            this.mNetworkPage.showWireless();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Stops the running WPS attempt before the fragment pauses.
        this.mWpsHelper.stop();
        super.onPause();
    }

    /**
     * Hides the PIN dialog and shows the connecting screen. Does nothing if the view is gone or
     * the dialog is already hidden.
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
}
