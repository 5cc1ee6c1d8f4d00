package com.amazon.tv.oobe.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.oobe.AccountPromotionActivity;
import com.amazon.tv.oobe.DemoSetupActivity;
import com.amazon.tv.oobe.FrozenModeTransitionActivity;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.ClickStream.ClickStreamReporter;
import com.amazon.tv.oobe.ClickStream.HitType;
import com.amazon.tv.oobe.ClickStream.UserAgent;
import com.amazon.tv.oobe.account.OOBEAuthenticationMethod;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.util.UserLocationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Utils class has helper method which are used by Firstrun OOBE
 */
public class Utils {

    public static final String TAG = "Utils";

    /**
     * Countries of the European Union (ISO 3166 alpha-2), for the EU terms of use.
     */
    public static final Set<String> mEUCountries = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR",
                    "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI",
                    "ES", "SE")));

    /**
     * Preferred marketplace of the countries of purchase with a marketplace of their own; any
     * other country is served by the default marketplace.
     */
    private static final Map<String, String> PFM_BY_COUNTRY = new HashMap<>();

    static {
        PFM_BY_COUNTRY.put("US", "ATVPDKIKX0DER");
        PFM_BY_COUNTRY.put("GB", "A1F83G8C2ARO7P");
    }

    private static final String SHORT_POWER_PRESS_RECEIVER = "com.amazon.tv.oobe/.ShortPowerPressReceiver";

    private static final String ACTION_RESTORE_OOBE = "com.amazon.tv.oobe.action.RESTORE_OOBE";

    private static final String ACTION_CHANNEL_SCAN = "com.amazon.tv.channelscan.ACTION_START_FROM_OOBE";

    private static final String ACTION_MODE_SWITCH = "com.amazon.tv.oobe.action.MODE_SWITCH";

    private static final String EXTRA_MODE = "com.amazon.tv.oobe.extras.MODE";

    private static final String ROUTING_APP = "com.amazon.tv.routing";

    private static final String EXTRA_CALLING_PAGE = "com.amazon.tv.oobe.extras.CALLING_PAGE";

    /**
     * Remote configuration (Arcus) id of the experience selection texts.
     */
    private static final String EXPERIENCE_SELECTION_APP_CONFIG_ID =
            "arn:aws:remote-config:us-west-2:000000000000:appConfig:experience_selection_prod_placeholder";

    /**
     * Where the user enters a code-based-link code.
     */
    private static final String CBL_VERIFICATION_URL = "https://www.amazon.com/code";

    // Settings the setup writes for the rest of the system.
    private static final String SETTING_ALEXA_EXPERIENCE = "alexa_experience";
    private static final String SETTING_OOBE_AUTHENTICATION_METHOD = "oobe_authentication_method";
    private static final String SETTING_ETHERNET_ON = "ethernet_on";
    private static final String SETTING_ECO_MODE = "eco_mode";
    private static final String SETTING_DC_IR_REMOTE = "dc_ir_remote_paired";

    /**
     * A log tag from the class name, cut to the 23 characters Log.isLoggable accepts.
     */
    public static String getSafeTag(final Class<?> clazz) {
        return com.amazon.tv.util.Utils.safeTag(clazz.getSimpleName());
    }

    public static boolean isBackKey(final int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    public static boolean isRseDevice() {
        return DeviceInfo.getInstance().isRSEDevice();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppConfigId() {
        return EXPERIENCE_SELECTION_APP_CONFIG_ID;
    }

    public static String getCblVerificationUrl() {
        return CBL_VERIFICATION_URL;
    }

    /**
     * The preferred marketplace for a country of purchase.
     */
    public static String getPFMForCoP(final String countryOfPurchase) {
        final String pfm = PFM_BY_COUNTRY.get(countryOfPurchase);
        return pfm != null ? pfm : UserLocationManager.DEFAULT_PREFERRED_MARKETPLACE;
    }

    /**
     * Rest of world: a country of purchase without a marketplace of its own.
     */
    public static boolean isRoW(final Context context) {
        return !PFM_BY_COUNTRY.containsKey(OOBEApplication.getInstance().getCountryOfPurchase());
    }

    /**
     * The voice assistant experience the system settled on; UNKNOWN until one is set.
     */
    public static Contract.AlexaExperience getAlexaExperienceValue(final Context context) {
        final String value = Settings.Global.getString(context.getContentResolver(),
                SETTING_ALEXA_EXPERIENCE);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Contract.AlexaExperience.valueOf(value);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Unknown Alexa experience " + value);
            }
        }
        return Contract.AlexaExperience.UNKNOWN;
    }

    private static DaggerOobeApplicationComponent getComponent() {
        return (DaggerOobeApplicationComponent) OOBEApplication.getInstance().getOobeApplicationComponent();
    }

    public static boolean isConnectedFrozenModeUnsupported(final Context context) {
        return getComponent().oOBEDeviceInfoHelperProvider.get().isConnectedFrozenModeUnsupported();
    }

    public static boolean isFullExperience(final Context context) {
        return getComponent().deviceExperienceHelperProvider.get().isFullExperience();
    }

    /**
     * Whether remote pairing runs on the given page: only where the device pairs its remote
     * during setup (RSE devices pair with the peer screen instead).
     */
    public static boolean shouldPairOnPage(final Context context, final String pageId) {
        return !isRseDevice() && DeviceInfo.getInstance().isSmartTV();
    }

    /**
     * The page type for click-stream metrics: the page name, prefixed by the activity's page
     * holder id unless it is the main setup activity.
     */
    public static String getPageType(final OOBEMultipageActivity activity, final String pageName) {
        final String holderId = activity == null ? null : activity.getPageHolder().mId;
        if (holderId == null || "oobeActivityPageHolder".equals(holderId)) {
            return pageName;
        }
        String prefix = holderId;
        final int end = prefix.toLowerCase(Locale.US).lastIndexOf("pageholder");
        if (end > 0) {
            prefix = prefix.substring(0, end);
        }
        return prefix + "_" + pageName;
    }

    /**
     * The action that brings the given setup activity back after a second-party app.
     */
    public static String getActivityRestoreAction(final Activity activity) {
        if (activity instanceof AccountPromotionActivity) {
            return "com.amazon.tv.oobe.action.RESTORE_ACCOUNT_PROMOTION_ACTIVITY";
        } else if (activity instanceof DemoSetupActivity) {
            return "com.amazon.tv.oobe.action.RESTORE_DEMO_SETUP_ACTIVITY";
        } else if (activity instanceof FrozenModeTransitionActivity) {
            return "com.amazon.tv.oobe.action.RESTORE_FROZEN_MODE_TRANSITION_ACTIVITY";
        }
        return ACTION_RESTORE_OOBE;
    }

    /**
     * The text with the given part (its first occurrence) set in the size of the dimension.
     */
    public static SpannableStringBuilder setSpannableStringStyle(final Activity activity,
            final String text, final String part, final int sizeDimenResId) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int start = text.indexOf(part);
        if (start >= 0) {
            final int size = activity.getResources().getDimensionPixelSize(sizeDimenResId);
            builder.setSpan(new AbsoluteSizeSpan(size), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static AlertDialog.Builder getAlertDialog(final Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Lets accessibility services read the dialog's buttons by their labels.
     */
    public static void setupAlertDialogAccessibilityDelegate(final Activity activity,
            final AlertDialog alertDialog) {
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
                AlertDialog.BUTTON_NEUTRAL}) {
            final Button button = alertDialog.getButton(which);
            if (button != null) {
                button.setContentDescription(button.getText());
            }
        }
    }

    public static Intent getChannelScanIntent(final Activity activity) {
        return new Intent(ACTION_CHANNEL_SCAN);
    }

    /**
     * The service that an installed application names in its manifest meta-data under the given
     * key (the value is the service's class name).
     */
    public static Optional<Intent> getServiceIntentByMetadataKey(final Context context,
            final String metadataKey) {
        final List<ApplicationInfo> apps = context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : apps) {
            if (app.metaData != null && app.metaData.containsKey(metadataKey)) {
                final String serviceClass = app.metaData.getString(metadataKey);
                if (!TextUtils.isEmpty(serviceClass)) {
                    return Optional.of(new Intent().setComponent(
                            new ComponentName(app.packageName, serviceClass)));
                }
            }
        }
        Log.w(TAG, "No service found for " + metadataKey);
        return Optional.empty();
    }

    public static void launchLegalNotices(final Activity activity, final String action,
            final String callingPage) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_CALLING_PAGE, callingPage);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No activity for legal notice " + action, e);
        }
    }

    public static void logTermsOfServiceAcceptance(final String acceptedIn) {
        Log.i(TAG, "Terms of service accepted in " + acceptedIn);
        final MetricsFactory factory = OOBEApplication.getInstance().getMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(OOBEApplication.APPLICATION_NAME, TAG);
        event.addCounter("TermsOfServiceAccepted", 1);
        factory.record(event);
    }

    /**
     * Records a click-stream page hit (with an optional action and extra key/value pairs).
     */
    public static void logClickStreamMetric(final Activity activity, final String pageType,
            final String subPageType, final String action, final Map<String, String> extras) {
        final ClickStreamReporter reporter = getClickStreamReporter();
        final ClickStreamMetricsEvent event = reporter.createClickstreamEvent(pageType,
                HitType.PAGE_HIT, subPageType, action);
        if (event == null) {
            return;
        }
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                reporter.addKvp(entry.getKey(), entry.getValue(), event);
            }
        }
        reporter.recordClickStreamEvent(event);
    }

    private static synchronized ClickStreamReporter getClickStreamReporter() {
        if (ClickStreamReporter.sInstance == null) {
            final OOBEApplication app = OOBEApplication.getInstance();
            int versionCode = 0;
            try {
                versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Own package not found", e);
            }
            ClickStreamReporter.sInstance = new ClickStreamReporter(app.getMetricsFactory(),
                    Executors.newSingleThreadExecutor(),
                    new UserAgent(DeviceInfo.getInstance(), versionCode));
        }
        return ClickStreamReporter.sInstance;
    }

    /**
     * Tints a text view's compound drawables like its text, focused or not.
     */
    public static void setColorForCompoundDrawables(final TextView textView, final boolean hasFocus) {
        final int color = hasFocus ? textView.getCurrentTextColor()
                : textView.getTextColors().getDefaultColor();
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public static void setOOBEAuthenticationMethod(final Context context,
            final OOBEAuthenticationMethod method) {
        Settings.Secure.putString(context.getContentResolver(), SETTING_OOBE_AUTHENTICATION_METHOD,
                method.name());
    }

    /**
     * Tells the system which mode was chosen on a smart TV (0 home, 1 store).
     */
    public static void sendModeSwitchBroadcast(final Context context, final int mode) {
        final Intent intent = new Intent(ACTION_MODE_SWITCH);
        intent.putExtra(EXTRA_MODE, mode);
        context.sendBroadcast(intent);
    }

    public static void startRoutingAppService(final String tag, final Context context) {
        final Intent intent = new Intent();
        intent.setPackage(ROUTING_APP);
        try {
            if (context.startService(intent) == null) {
                Log.w(tag, "Routing app service not found");
            }
        } catch (RuntimeException e) {
            Log.e(tag, "Could not start the routing app service", e);
        }
    }

    /**
     * Brings up the device policy manager once the default experience is set up.
     */
    public static void initializeDevicePolicyManager(final Context context) {
        final DevicePolicyManager dpm =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        Log.i(TAG, "Device policy manager " + (dpm == null ? "absent" : "initialized"));
    }

    public static void switchEthernetInterface(final Context context, final boolean enable) {
        Log.i(TAG, "Switching ethernet " + (enable ? "on" : "off"));
        Settings.Global.putInt(context.getContentResolver(), SETTING_ETHERNET_ON, enable ? 1 : 0);
    }

    /**
     * Switches Wi-Fi and Ethernet on or off together.
     */
    public static void toggleNetworkInterfaces(final Context context, final boolean enable) {
        final WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enable);
        }
        switchEthernetInterface(context, enable);
    }

    /**
     * Network enabled means eco mode (network off in standby and setup) is off.
     */
    public static void toggleEcoMode(final boolean networkEnabled, final Context context) {
        Settings.Global.putInt(context.getContentResolver(), SETTING_ECO_MODE, networkEnabled ? 0 : 1);
    }

    /**
     * Records that an IR remote was paired, for the device-control settings.
     */
    public static void writeDcSettings(final Context context) {
        Settings.Global.putInt(context.getContentResolver(), SETTING_DC_IR_REMOTE, 1);
    }

    /**
     * The short power press is consumed while the receiver is enabled.
     */
    public static void disableDeviceShortPowerPress(final String TAG, final Context context) {
        toggleReceiver(true, SHORT_POWER_PRESS_RECEIVER, TAG, context);
    }

    public static void enableDeviceShortPowerPress(final String TAG, final Context context) {
        toggleReceiver(false, SHORT_POWER_PRESS_RECEIVER, TAG, context);
    }

    /**
     * Home long press (the launcher HUD) is consumed while the receiver is enabled.
     */
    public static void disableHomeLongPress(final String TAG, final Context context) {
        toggleReceiver(true, HUD_RECEIVER, TAG, context);
    }

    public static void enableHomeLongPress(final String TAG, final Context context) {
        toggleReceiver(false, HUD_RECEIVER, TAG, context);
    }

    /**
     * The search/voice button is consumed while the receiver is enabled.
     */
    public static void restrictRemoteButtons(final Context context) {
        toggleReceiver(true, SEARCH_RECEIVER, TAG, context);
    }

    public static void permitRemoteButtons(final Context context) {
        toggleReceiver(false, SEARCH_RECEIVER, TAG, context);
    }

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
