/*
 * Ends the setup flow. When the page's activity is created, it broadcasts a stop-discovery action
 * that only receivers holding a permission can get. It then tells the host multipage activity that
 * it is complete, disables that activity's component and cancels the navigation minimum time. Any
 * throwable from these steps goes to the shared exception handler, and the page finishes in every
 * case. When rewinding, this page is always skipped.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;

/**
 * Clean up OOBE flow; it's the end for now.
 */
public class TeardownPage extends Page {
    /**
     * Constants
     */
    private static final String PERMISSION_DISCOVERY = "com.amazon.device.permission.DEVICE_DISCOVERY";
    private static final String ACTION_DISCOVERY_STOP =
        "com.amazon.device.controllermanager.DISCOVERY_STOP";

    /**
     * Constructor
     */
    public TeardownPage(final NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public TeardownPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            final OOBEModeSelectionHelper oobeModeSelectionHelper,
            final AccountHelper accountHelper,
            final DeviceExperienceHelper deviceExperienceHelper,
            final GlobalSettingWrapper globalSettingWrapper,
            final SecureSettingsWrapper secureSettingsWrapper) {
        super(navigationController, pageHelpers);
    }

    /**
     * Clean up and stop discovery.
     */
    @Override
     public void onActivityCreated(final Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);

            // The intent carries only the action string, with no extras and no target package, so
            // any matching receiver can get it.
            final Intent intent = new Intent(ACTION_DISCOVERY_STOP);
            // The cast assumes the host is an OOBEMultipageActivity; any other host throws
            // ClassCastException, which the catch below reports before finish still runs.
            final OOBEMultipageActivity activity = (OOBEMultipageActivity) getActivity();
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "Tearing down OOBE... Stop discovery...");
            }
            // The second argument restricts delivery to receivers granted PERMISSION_DISCOVERY.
            activity.sendBroadcast(intent, PERMISSION_DISCOVERY);
            activity.onComplete();

            // Disable the OOBE activity so it does not start again.
            activity.getPackageManager()
            .setComponentEnabledSetting(activity.getComponentName(),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            // Reached only when every earlier step succeeded; a throw above skips it.
            getNavigationManager().cancelMinTime();
        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        } finally {
            // Placed in finally so the page finishes even when the broadcast, completion or
            // component change throws.
            finish();
        }
    }

    /**
     * Always skip over this.
     * @return True.
     */
    @Override
    public boolean skipWhenRewinding() {
        return true;
    }
}
