/*
 * Turns on a home-related activity component of this app through PackageManager. The activity's
 * log message describes this as the start of home-key interception.
 */
package com.amazon.tv.oobe;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

public class DozerUpgradeHomeKeyInterceptor
{
    public static final String TAG = Utils.getSafeTag(DozerUpgradeHomeKeyInterceptor.class);

    public final PackageManager mPackageManager;

    public DozerUpgradeHomeKeyInterceptor(final PackageManager packageManager)
    {
        this.mPackageManager = packageManager;
    }

    public void start()
    {
        // The component is named by its class name string within the application's own package,
        // taken from OOBEApplication.getInstance().
        final ComponentName name = new ComponentName(
                OOBEApplication.getInstance(),
                "com.amazon.tv.oobe.DozerUpgradeActivityHome"
        );
        // DONT_KILL_APP keeps the application process alive while the component's enabled state
        // changes. Calling start again sets the same enabled state.
        mPackageManager.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Log.i(TAG, "Start intercepting home key presses");
    }
}
