package com.amazon.tv.oobe.fragments.network;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amazon.tv.network.wps.WpsHelper;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;

/**
 * The name WpsHelper posts WPS updates under; the work is WpsUpdateRunnable's.
 */
public class ConnectingWpsFragment$1 extends WpsUpdateRunnable {
    public ConnectingWpsFragment$1(ConnectingWpsFragment wpsFragment, WpsHelper.Status status, String[] args, WpsHelper.State state) {
        super(wpsFragment, status, args, state);
    }
}

// Applies a WPS status and state update to the fragment's views.
class WpsUpdateRunnable implements Runnable {
    private final ConnectingWpsFragment wpsFragment;
    final String[] args;
    final WpsHelper.State state;
    final WpsHelper.Status status;

    WpsUpdateRunnable(ConnectingWpsFragment wpsFragment, WpsHelper.Status status, String[] args, WpsHelper.State state) {
        this.wpsFragment = wpsFragment;
        this.status = status;
        this.args = args;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.wpsFragment.isFinishing()) {
            Activity activity = this.wpsFragment.getActivity();
            int messageId = 0;
            // Cases follow the ordinal order of WpsHelper.Status, so reordering that enum changes
            // which message is shown. Ordinals 5, 6 and any others fall through to the generic
            // failure text.
            switch (this.status.ordinal()) {
                case 0:
                    messageId = wpsFragment.mOobeNetworkHelper.isWpa3SaeSupported() ? R.string.network_wifi_wps_pbc_starting : R.string.network_wifi_wps_pbc_starting_wpa3_unsupported;
                    break;
                // Shows the PIN from args[0] in the dialog. messageId stays 0, so the status text
                // is left unchanged.
                case 1:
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
                default:
                    messageId = R.string.network_wifi_wps_failed_generic;
                    break;
            }
            // Also keyed on ordinal order. State 2 shows progress, 3, 5 and 6 end the attempt, and
            // 4 builds the AccessPoint from args[0].
            int i = this.state.ordinal();
            if (i == 2) {
                wpsFragment.mMessage.setVisibility(View.VISIBLE);
                wpsFragment.switchToMainView();
                wpsFragment.mConnectingImageView.setVisibility(View.VISIBLE);
                wpsFragment.mWPSImageView.setVisibility((View.GONE));
                // Start the connection timeout once, using the base fragment's handler
                ConnectingWifiFragment wifiFragment = wpsFragment;
                // The flag makes sure only one 60000 ms (60 s) timeout is posted, however many
                // progress updates arrive.
                if (!wifiFragment.mCheckingWifiConnection) {
                    wifiFragment.mCheckingWifiConnection = true;
                    wifiFragment.mHandler.postDelayed(wifiFragment.mConnectionTimeoutRunnable, 60000L);
                }
            } else if (i == 3 || i == 5 || i == 6) {
                wpsFragment.switchToMainView();
                wpsFragment.mConnectingImageView.setVisibility(View.VISIBLE);
                wpsFragment.mWPSImageView.setVisibility((View.GONE));
                // Stops the helper and the icon animation, then shows the title, retry and back
                // texts in place of the status message.
                wpsFragment.mWpsHelper.stop();
                wpsFragment.stopWifiIconAnimation();
                wpsFragment.mMessageTitle.setVisibility((View.VISIBLE));
                wpsFragment.mTryAgainMessage.setVisibility((View.VISIBLE));
                wpsFragment.mBackMessage.setVisibility((View.VISIBLE));
                wpsFragment.mMessage.setVisibility(View.GONE);

                if (state == WpsHelper.State.CANCELED) {
                    wpsFragment.mMessageTitle.setText(R.string.network_wifi_wps_canceled);
                }
                this.wpsFragment.cancel(false);
            } else if (i == 4) {
                wpsFragment.mMessage.setVisibility(View.VISIBLE);
                this.wpsFragment.mAccessPoint = new AccessPoint(this.args[0]);
                wpsFragment.handleConnectivityChange(activity);
            }
            // 0 means this update sets no text. args are passed as format arguments to the string.
            if (messageId > 0) {
                wpsFragment.setMessage(activity.getString(messageId, this.args));
            }
        }
    }
}
