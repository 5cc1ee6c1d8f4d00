package com.amazon.tv.oobe.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Utils class has helper method which are used by Firstrun OOBE
 */
public class Utils {

    private static final String SEARCH_RECEIVER = "com.amazon.tv.oobe/.SearchReceiver";

    private static final String HUD_RECEIVER = "com.amazon.tv.oobe/.HomeLongPressReceiver";

    /**
     * Enable SearchReceiver - voice hotword component
     * @param TAG
     * @param context
     */
    public static void enableSearchReceiver(final String TAG , Context context) {
        toggleReceiver(true, SEARCH_RECEIVER, TAG, context);
    }
    /**
     * Disable HUDReceiver - Launcher hud
     * @param TAG
     * @param context
     */
    public static void disableHUDReceiver(final String TAG , Context context) {
        toggleReceiver(false, HUD_RECEIVER, TAG, context);
    }
    /**
     * Enable HUDReceiver - Launcher hud
     * @param TAG
     * @param context
     */
    public static void enableHUDReceiver(final String TAG , Context context) {
        toggleReceiver(true, HUD_RECEIVER, TAG, context);
    }
    /**
     * Disable SearchReceiver - voice hotword component
     * @param TAG
     * @param context
     */
    public static void disableSearchReceiver(final String TAG , Context context) {
        toggleReceiver(false, SEARCH_RECEIVER, TAG, context);
    }

    /**
     * Internal method to enable or disable various receivers
     * @param enable
     * @param componentName
     * @param TAG
     * @param context
     */
    private static void toggleReceiver(boolean enable, String componentName, final String TAG , Context context){
        // The application context's package manager is used so the caller's context is not needed
        // after this call.
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        final ComponentName receiverName = ComponentName.unflattenFromString(componentName);
        final int currentState = packageManager.getComponentEnabledSetting(receiverName);

        // Nothing is written when the receiver is already in the requested state, so repeated
        // calls are cheap.
        if (enable) {
            // enable the component if disabled or in default state
            if (currentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || currentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {

                packageManager.setComponentEnabledSetting(
                        receiverName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

                Log.i(TAG, "Enabled Receiver "+componentName);
            }
        } else {
            // then disable if enabled
            if (currentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {

                // Disabling resets the receiver to COMPONENT_ENABLED_STATE_DEFAULT, so the
                // manifest's enabled attribute decides afterwards.
                packageManager.setComponentEnabledSetting(
                        receiverName,
                        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);

                Log.i(TAG, "Disabled Receiver "+componentName);
            }
        }
    }
    /**
     * Internal method to create PendingIntent for Launching the Launcher activity
     * @param context
     * @return PendingIntent
     */
    private static PendingIntent createPendingIntentForLauncher(final Context context) {

        final Intent intentHome = new Intent(Intent.ACTION_MAIN);
        intentHome.setPackage("com.amazon.tv.launcher");
        intentHome.addCategory(Intent.CATEGORY_HOME);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With request code 0 and no flags, an existing matching PendingIntent for this intent is
        // returned instead of a new one.
        return PendingIntent.getActivity(context, 0, intentHome, 0); // here requestCode is not used and hence passed as '0'
    }
    // Defining default components here.
    private static final String OOBE_ACTIVITY = "com.amazon.tv.oobe/.OOBEActivity";
    private static final String OOBE_REGISTER = "com.amazon.tv.oobe/.RegistrationActivity";

    private static final String OOBE_EXTRA_PENDING_INTENT = "amazon.tv.oobe.extras.pending_intent";
    /**
     * Start  RegistrationActivity
     * @param context
     */
    public static void startRegistrationActivity(final Context context) {

        // check if OOBE Activity is enabled, if enabled then do not start registration activity.
        final ComponentName OOBEComponentName = ComponentName.unflattenFromString(OOBE_ACTIVITY);
        final PackageManager pm = context.getPackageManager();
        final int currentState = pm.getComponentEnabledSetting(OOBEComponentName);

        // Registration starts only when the OOBE activity is in any disabled state, meaning the
        // first-run flow is no longer active.
        if( !(currentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || currentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) ){
            // start registration activity

            final ComponentName registerComponentName = ComponentName.unflattenFromString (OOBE_REGISTER);

            // The registration activity is enabled before the intent is sent so startActivity can
            // resolve the component.
            pm.setComponentEnabledSetting(
                    registerComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            final Intent intent = new Intent ();
            intent.setComponent(registerComponentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setting PendingIntent that can be used to launch Launcher activity

            intent.putExtra(OOBE_EXTRA_PENDING_INTENT, createPendingIntentForLauncher(context.getApplicationContext()));

            // FLAG_ACTIVITY_NEW_TASK is set because the context may not be an activity.
            context.startActivity(intent);
        }
    }
}
