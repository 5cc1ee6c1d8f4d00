/*
 * Offers two ways into demo mode. The channel-scan button launches the scan activity and enters
 * demo mode when it returns, while the inputs button enters demo mode at once. Entering demo mode
 * posts a notification, disables both buttons and broadcasts INITIALIZE_DEMO. Back presses are
 * consumed, so this page cannot be left with Back.
 */
package com.amazon.tv.oobe.fragments.demo;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

@SuppressLint("ValidFragment")
public class DemoSetupChoicePage extends Page implements View.OnClickListener {
    public View mChannelScanButton;
    public View mInputsButton;
    public ViewGroup mLayout;

    public DemoSetupChoicePage(INavigationController navigationController, IPageHelpers pageHelpers) {
        super(navigationController, "native_demoSetupChoicePage", true, pageHelpers);
    }

    /**
     * Request code 2 matches the one used to start the channel scan. The result code is ignored,
     * so demo mode starts whether the scan finished or was cancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            triggerDemoMode();
        }
    }

    /**
     * Both branches hide the whole layout before acting, so the choices disappear while the scan
     * runs or demo mode starts.
     */
    public void onClick(View v) {
        if (v == this.mChannelScanButton) {
            getCevicheMetricsHelper().emitActionClickEvent("channelScanClick");
            this.mLayout.setVisibility(View.GONE);
            Intent channelScanIntent = Utils.getChannelScanIntent(getActivity());
            // The refTag extra marks this scan as launched from demo setup.
            channelScanIntent.putExtra("refTag", "DEMOMODE");
            startActivityForResult(channelScanIntent, 2);
        } else if (v == this.mInputsButton) {
            getCevicheMetricsHelper().emitActionClickEvent("demoModeClick");
            this.mLayout.setVisibility(View.GONE);
            triggerDemoMode();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayout = (ViewGroup) inflater.inflate(R.layout.fragment_demo_setup_choice, container, false);
        this.mChannelScanButton = this.mLayout.findViewById(R.id.demo_setup_channel_scan_button);
        this.mChannelScanButton.setOnClickListener(this);
        // The channel-scan button takes focus first, making it the default choice.
        this.mChannelScanButton.requestFocus();
        this.mInputsButton = this.mLayout.findViewById(R.id.demo_setup_inputs_button);
        this.mInputsButton.setOnClickListener(this);
        return this.mLayout;
    }

    public void onResume() {
        super.onResume();
        Utils.logClickStreamMetric(getActivity(), "demoSetupChoicePage", null, null, null);
    }

    /**
     * Cancel and notify both use ID 334, so an earlier notification from this method is removed
     * before the new one is posted, and repeated calls leave at most one.
     */
    public final void triggerDemoMode() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(334);
        notificationManager.notify(334,
            new Notification.Builder(getActivity())
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory("legacy_firetv_notification")
                .setSmallIcon(R.drawable.ic_tv_64dp)
                .setContentTitle(getString(R.string.entering_store_mode_not_title))
                .build()
        );
        // Disabling both buttons stops a further press from sending the INITIALIZE_DEMO broadcast
        // again.
        this.mChannelScanButton.setEnabled(false);
        this.mInputsButton.setEnabled(false);
        getActivity().sendBroadcast(new Intent("com.amazon.tv.action.INITIALIZE_DEMO"));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for Back, consuming it; every other key returns false and is passed
        // on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
