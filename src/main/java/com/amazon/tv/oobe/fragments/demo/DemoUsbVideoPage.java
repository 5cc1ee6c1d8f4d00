/*
 * Waits while demo content is copied. On creation it sets a secure setting flag to 1 and registers
 * a receiver for DEMO_CONTENT_COPIED, which answers by broadcasting INITIALIZE_DEMO. The receiver
 * stays registered from onCreate until onDestroy. A cancel button rewinds the current module
 * through the navigation controller.
 */
package com.amazon.tv.oobe.fragments.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

public class DemoUsbVideoPage extends Page {
    /**
     * Calls getActivity() when the copy broadcast arrives, so it relies on the fragment still
     * being attached, which the onCreate to onDestroy registration window provides.
     */
    public final BroadcastReceiver mDemoVideoCopiedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            getActivity().sendBroadcast(new Intent("com.amazon.tv.action.INITIALIZE_DEMO"));
        }
    };
    public final SecureSettingsWrapper mSecureSettingsWrapper;

    public DemoUsbVideoPage(INavigationController navigationController, IPageHelpers pageHelpers, SecureSettingsWrapper secureSettingsWrapper) {
        super(navigationController, "native_demoUSBVideoPage", true, pageHelpers);
        mSecureSettingsWrapper = secureSettingsWrapper;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSecureSettingsWrapper.putInt("com.amazon.kor.demo.TARDIS_DETECTION_ENABLED", 1);
        // Registered on the activity rather than the fragment, so that activity must unregister it
        // in onDestroy.
        getActivity().registerReceiver(this.mDemoVideoCopiedReceiver, new IntentFilter("com.amazon.kor.demo.action.DEMO_CONTENT_COPIED"));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_demo_usb_video, container, false);
        View cancelButton = layout.findViewById(R.id.usb_video_setup_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Records the cancel click before rewinding the module.
                getCevicheMetricsHelper().emitActionClickEvent("demoUsbCancel");
                ((NavigationController) DemoUsbVideoPage.this.mNavigationController).onModuleRewound();
            }
        });
        // Focus starts on cancel, so a single select press backs out of this step.
        cancelButton.requestFocus();
        return layout;
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // on the activity after the page is gone.
        getActivity().unregisterReceiver(this.mDemoVideoCopiedReceiver);
    }

    public void onResume() {
        super.onResume();
        Utils.logClickStreamMetric(getActivity(), "demoUSBVideoPage", null, null, null);
    }
}
