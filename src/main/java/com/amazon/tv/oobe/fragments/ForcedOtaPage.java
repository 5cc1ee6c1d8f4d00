/*
 * Sends the user to the forced OTA updater activity and finishes once they come back, using the
 * application-wide OTA-check flag as a two-step switch. onActivityCreated sets the flag and
 * registers a ForcedOtaInstallTriggerReceiver on the application context; onDestroy unregisters
 * it. On the first onResume the flag is set, so the updater is started and the flag is cleared. On
 * the next onResume, when the updater hands control back, the cleared flag makes the page finish
 * and set the flag again.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.oobe.ForcedOtaInstallTriggerReceiver;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

/**
 * ForcedOtaPage launches the forced OTA updater and tracks whether a
 * forced OTA update check is required. The page finishes once the check
 * has completed.
 */
@SuppressLint("ValidFragment")
public class ForcedOtaPage extends Page {
    public static final String TAG = Utils.getSafeTag(ForcedOtaPage.class);
    public final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper;
    public ForcedOtaInstallTriggerReceiver mOtaInstallTriggerReceiver;
    public Context mApplicationContext;

    /**
     * Instantiates a new Forced ota page.
     *
     * @param navigationController the navigation controller
     * @param pageHelpers          the page helpers
     * @param oobeDeviceInfoHelper the device info helper
     */
    public ForcedOtaPage(INavigationController navigationController,
                         IPageHelpers pageHelpers,
                         OOBEDeviceInfoHelper oobeDeviceInfoHelper) {
        super(navigationController, pageHelpers);
        mPageId = "native_forcedOtaPage";
        mOOBEDeviceInfoHelper = oobeDeviceInfoHelper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Forces the first onResume onto the launch branch, even if an earlier pass left the flag
        // cleared.
        OOBEApplication.getInstance().setOtaCheckRequired(true);
        mApplicationContext = OOBEApplication.getInstance().getApplicationContext();
        mOtaInstallTriggerReceiver = new ForcedOtaInstallTriggerReceiver();
        IntentFilter forcedOtaInstallFilter = new IntentFilter(
                "com.amazon.tv.forcedotaupdater.SYSTEM_OTA_INSTALL_TRIGGER");
        // Registered on the application context, so onDestroy must unregister on that same
        // context.
        mApplicationContext.registerReceiver(mOtaInstallTriggerReceiver, forcedOtaInstallFilter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mApplicationContext.unregisterReceiver(mOtaInstallTriggerReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!OOBEApplication.getInstance().isOtaCheckRequired()) {
            Log.i(TAG, "OTA Check completed. Finishing");
            finish();
            // Setting the flag again after finish returns it to its starting state for any later
            // visit to this page.
            OOBEApplication.getInstance().setOtaCheckRequired(true);
        } else {
            Log.i(TAG, "OTA check pending.");
            Intent ForcedOtaActivity = new Intent(
                    "com.amazon.tv.forcedotaupdater.ACTION_START_FOTA");
            ForcedOtaActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The remote input descriptor is attached only when remote DFU is enabled; otherwise
            // the updater gets no such extra.
            if(mOOBEDeviceInfoHelper.isRemoteDfuEnabled()){
                ForcedOtaActivity.putExtra("remoteInputDescriptor",
                        OOBEApplication.getInstance().getRemoteInputDescriptor());
            }
            startActivity(ForcedOtaActivity);
            // Cleared after the launch, so the resume that follows the updater's return takes the
            // finish branch.
            OOBEApplication.getInstance().setOtaCheckRequired(false);
        }
    }
}
