/*
 * Shows the demo display screen: on creation it asks for demo setup by broadcast when the device
 * is not yet in demo, and sets a secure setting flag to 1. Once the activity exists it looks up
 * the child DisplaySourceFragment. That fragment gets first refusal on every key press in
 * onKeyDown, and a Menu press it leaves unhandled opens quick settings. Window flag 128 is added
 * in onStart and cleared in onStop, so it is set only while the page is started.
 */
package com.amazon.tv.oobe.fragments.demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.kor.demo.lib.DemoManager;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.demo.display.DisplaySourceFragment;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

public class DemoDisplayPage extends Page {
    /**
     * Set in onActivityCreated from the inflated layout; onKeyDown dereferences it, so key
     * handling relies on that lookup having run and found the fragment.
     */
    public DisplaySourceFragment mDisplaySourceFragment;
    public final SystemCapabilityWrapper mSystemCapabilityWrapper;
    public final SecureSettingsWrapper mSecureSettingsWrapper;

    public DemoDisplayPage(INavigationController navigationController, IPageHelpers pageHelpers,
            SystemCapabilityWrapper systemCapabilityWrapper, SecureSettingsWrapper secureSettingsWrapper) {
        super(navigationController, pageHelpers);
        mPageId = "native_demoDisplayPage";
        mSystemCapabilityWrapper = systemCapabilityWrapper;
        mSecureSettingsWrapper = secureSettingsWrapper;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDisplaySourceFragment = (DisplaySourceFragment) getChildFragmentManager().findFragmentById(R.id.display_source_fragment);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INITIALIZE_DEMO is sent only when DemoManager reports the device is not yet in demo, so
        // re-creating the page while in demo does not set demo up again.
        if (!new DemoManager(getActivity()).isDemo()) {
            getActivity().sendBroadcast(new Intent("com.amazon.tv.action.INITIALIZE_DEMO"));
        }
        // Written on every creation, whether or not the broadcast above was sent.
        this.mSecureSettingsWrapper.putInt("com.amazon.kor.demo.TARDIS_DETECTION_ENABLED", 1);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo_display, container, false);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The child fragment sees each event first, and the Menu check runs only if it returns
        // false. The method returns true in every case, so no key, Back included, reaches default
        // handling.
        if (!this.mDisplaySourceFragment.onKeyEvent(event)) {
            // A repeat count of 0 limits this to the first down event of a press, so holding Menu
            // opens quick settings once, not once per repeat.
            if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_MENU) {
                getCevicheMetricsHelper().emitActionClickEvent("demoModeQuickSettingOpen");
                // Prefers the quick-settings UI package, reached by a permission-guarded
                // broadcast; otherwise it starts the other quick-settings package's service
                // directly.
                if (mSystemCapabilityWrapper.isAppInstalled("com.amazon.tv.quicksettings.ui")) {
                    Log.i(TAG, "Launching QuickSettingsUI");
                    Intent intent = new Intent("com.amazon.tv.quicksettings.ui.action.SETTING_ID_QS");
                    intent.setPackage("com.amazon.tv.quicksettings.ui");
                    getActivity().sendBroadcast(intent, "com.amazon.permission.RECEIVE_QS_LAUNCH_ACTION");
                } else {
                    Log.i(TAG, "Launching QuickSettings");
                    Intent intent2 = new Intent("com.amazon.tv.quicksettings.action.START");
                    intent2.setPackage("com.amazon.tv.quicksettings");
                    getActivity().startService(intent2);
                }
            }
        }
        return true;
    }

    public void onResume() {
        super.onResume();
        Utils.logClickStreamMetric(getActivity(), "demoDisplayPage", null, null, null);
    }

    public void onStart() {
        super.onStart();
        getActivity().getWindow().addFlags(128);
    }

    public void onStop() {
        super.onStop();
        getActivity().getWindow().clearFlags(128);
    }
}
