/*
 * Switches a separate component, AccountPromotionActivityHome in this app's package, on and off
 * through PackageManager to capture Home presses during account promotion. start enables it and
 * stop disables it, both with DONT_KILL_APP so the running process is not killed by the change.
 * The flow events handler calls stop when the promotion flow completes forward.
 */
package com.amazon.tv.oobe;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

public class AccountPromotionHomeKeyInterceptor {
    public static final String TAG = Utils.getSafeTag(AccountPromotionHomeKeyInterceptor.class);

    public final PackageManager mPackageManager;

    public AccountPromotionHomeKeyInterceptor(PackageManager packageManager) {
        mPackageManager = packageManager;
    }

    public void start() {
        // The component is built against the application instance, so it always refers to this
        // app's own package.
        ComponentName componentName = new ComponentName(OOBEApplication.getInstance(),
                "com.amazon.tv.oobe.AccountPromotionActivityHome");

        mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Log.i(TAG, "Start intercepting home key presses");
    }

    public void stop() {
        ComponentName componentName = new ComponentName(OOBEApplication.getInstance(),
                "com.amazon.tv.oobe.AccountPromotionActivityHome");

        mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Log.i(TAG, "Stop intercepting home key presses");
    }
}
