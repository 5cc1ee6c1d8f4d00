/*
 * Holds process-wide setup state. onCreate initializes the account library, device info, the
 * dependency graph and several location, weblab, cloud-config and text helpers, then reads and
 * clears the reboot and continued-session flags from private preferences. Most collaborators are
 * built on the first call to their getter and cached for the life of the process. Values that must
 * survive a restart (continued session, provisioning outcome, frozen-mode transition, experience
 * mode) go to preferences. Country of purchase, access point, remote descriptor and the OTA-check
 * flag live only in fields and are lost when the process dies.
 */
package com.amazon.tv.oobe;

import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.weblab.WeblabManager;
import com.amazon.tv.oobe.config.arcus.CloudConfigHelper;
import com.amazon.tv.network.NativeNetworkManager;
import com.amazon.tv.network.NetworkManager;
import com.amazon.tv.oobe.di.AndroidHelpersModule;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.di.OobeApplicationComponent;
import com.amazon.tv.oobe.di.OobeHelpersModule;
import com.amazon.tv.oobe.fragments.account.PandaManager;
import com.amazon.tv.oobe.fragments.network.adapters.AccessPoint;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaMetricsClient;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;
import com.amazon.tv.sics.AppBackgroundManager;
import com.amazon.tv.util.FreeTimeUtil;
import com.amazon.tv.util.TextDelimiter;
import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;
import com.amazon.tv.util.Utils;
import com.amazon.tv.utils.FTVRoutingUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The Application class for Setup wizard.
 * It is useful for persisting global information regarding the state of OOBE.
 */
public class OOBEApplication extends Application {

    private static final String TAG = OOBEApplication.class.getSimpleName();

    /**
     * Read and removed once in onCreate; a true value makes both mRebooted and mContinuedSession
     * true for this process.
     */
    public static final String PREF_OTA_BOOT = "otaboot";

    /**
     * Written by rememberSession(true) and consumed, like PREF_OTA_BOOT, by the next onCreate.
     */
    public static final String PREF_CONTINUED_SESSION = "continuedsession";

    public static final String APPLICATION_NAME = "BuellerOOBE";

    /**
     * Values for setFrozenModeTransitionPending.
     */
    public static final int PENDING_TRANSITION_FALSE = 0;
    public static final int PENDING_TRANSITION_TRUE = 1;

    private static final String PREF_FROZEN_MODE_TRANSITION_PENDING = "frozenModeTransitionPending";
    private static final String PREF_DEFAULT_EXPERIENCE_MODE = "defaultExperienceMode";
    private static final String PREF_PROVISIONING_ATTEMPTED = "provisioningAttempted";
    private static final String PREF_PROVISIONING_SUCCEEDED = "provisioningSucceeded";

    /**
     * Global setting read by the metrics code: "enabled" while the device is in frozen mode.
     */
    private static final String SETTING_FROZEN_MODE = "frozenMode";

    /**
     * True after a start flagged by either preference, or after rememberSession is called in this
     * process; mRebooted only reflects the preferences read at start.
     */
    private boolean mContinuedSession;

    private boolean mRebooted;

    private SharedPreferences mPrefs;

    private static OOBEApplication sInstance;

    private MAPAccountManager mMapAccountManager;

    private PandaManager mPandaManager;

    /**
     * Built during field initialization, before onCreate, so getNetworkHelper never returns null.
     */
    private NetworkHelper mNetworkHelper = new NetworkHelper(this);

    private DemoModeHelper mDemoModeHelper;

    /**
     * The dependency graph the flow-based activities and pages read. Built in onCreate.
     */
    private OobeApplicationComponent mOobeApplicationComponent;

    private MetricsFactory mMetricsFactory;

    private IMetricsClient mMinervaClient;

    private NetworkManager mNetworkManager;

    private ObjectMapper mObjectMapper;

    private PeerOobeStateProvider mPeerOobeStateProvider;

    private ProvisioningControllerWrapper mProvisioningControllerWrapper;

    /**
     * The Wi-Fi network this device joined during setup, if any.
     */
    private AccessPoint mAccessPoint;

    private String mRemoteInputDescriptor;

    /**
     * The country of purchase the user picked during setup; null until then.
     */
    private String mCountryOfPurchase;

    /**
     * Defaults to true until setOtaCheckRequired(false) is called.
     */
    private boolean mOtaCheckRequired = true;

    private boolean mZTSProvisioningPageShown;

    public OOBEApplication() {
        // Created in the constructor, so getDemoModeHelper works even before onCreate.
        mDemoModeHelper = new DemoModeHelper();
        mRebooted = false;
    }

    @Override
    public void onCreate() {
        // A failure in super.onCreate or the account library init is reported and startup
        // continues; sInstance is assigned only once super.onCreate has returned.
        try {
            super.onCreate();
            sInstance = this;

            // ensure that the MAPInit.initialize() executes
            MAPInit.getInstance(this).initialize();
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }

        // Initialize the device info singleton
        DeviceInfo.createInstance(getApplicationContext(), true);

        // The graph only wires providers here; nothing is built until first asked for.
        mOobeApplicationComponent = new DaggerOobeApplicationComponent(
                new OobeHelpersModule(getApplicationContext()),
                new AndroidHelpersModule(getApplicationContext()));

        // Initialize the AppBackgroundManager with the image resource id's
        AppBackgroundManager.registerResourceImages(getApplicationContext());

        // The helper gives UserLocationManager access to the account through this application but
        // stores and reports nothing.
        final UserLocationManager.Helper userLocationManagerHelper = new UserLocationManagerHelper();
        UserLocationManager.init(userLocationManagerHelper, getApplicationContext());
        WeblabManager.init(getApplicationContext());
        CloudConfigHelper.fetchPseudoLoadingPageConfig();
        CloudConfigHelper.fetchOemPrivacyConfig();
        TextDelimiter.init(getApplicationContext());

        // The two flags are joined with a non-short-circuit |, so both keys are read and cleared.
        // For example, with otaboot and continuedsession both true, both are removed and mRebooted
        // is true. With || the second read would be skipped, and continuedsession would still be
        // set at the next start.
        try {
            mPrefs = getSharedPreferences(APPLICATION_NAME, MODE_PRIVATE);
            // Read whether we rebooted from the preferences
            // getBoolean has a default value so that we won't crash if
            // the key is not set
            mRebooted = readAndClearBooleanPref(PREF_OTA_BOOT) |
                    readAndClearBooleanPref(PREF_CONTINUED_SESSION);
            // The session counts as continued exactly when the start followed a flagged reboot;
            // rememberSession can set it later in the same process.
            mContinuedSession = mRebooted;
        } catch (Throwable t) {
            // If preferences fail to load, both flags stay false and mPrefs may remain null, which
            // is why rememberSession checks it and getPrefs reopens it.
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * Always marks the session continued in memory. Only when causingReboot is set does it write
     * the flag, and it uses the synchronous commit, so the value is on disk before the reboot. The
     * next onCreate reads it and then removes it.
     */
    public void rememberSession(final boolean causingReboot) {
        mContinuedSession = true;
        if (causingReboot && mPrefs != null) {
            mPrefs.edit().putBoolean(PREF_CONTINUED_SESSION, true).commit();
        }
    }

    public boolean isContinuedSession() {
        return mContinuedSession;
    }

    public boolean isRebooted() {
        return mRebooted;
    }

    /**
     * True while FreeTime is active or after a FreeTime-flagged reboot; OOBEMultipageActivity
     * disables and finishes setup when this holds.
     */
    public boolean inFreeTime() {
        return FreeTimeUtil.isInFreeTime(this) || FreeTimeUtil.isFreeTimeRebooted(this);
    }

    public void setDemoStatus(final boolean value) {
        getDemoModeHelper().setDemoStatus(getApplicationContext(), value);
    }

    public PandaManager getPandaManager() {
        if (mPandaManager == null) {
            mPandaManager = new PandaManager();
        }
        return mPandaManager;
    }

    /**
     * Created on first call and reused afterwards, the same pattern as the other lazy getters in
     * this class.
     */
    public MAPAccountManager getMapAccountManager() {
        if (mMapAccountManager == null) {
            mMapAccountManager = new MAPAccountManager(getApplicationContext());
        }
        return mMapAccountManager;
    }

    public NetworkHelper getNetworkHelper() {
        return mNetworkHelper;
    }

    /**
     * Null until onCreate has run, since only onCreate assigns it.
     */
    public static OOBEApplication getInstance() {
        return sInstance;
    }

    /**
     * A missing key reads as false. The key is removed only when it was true, using the
     * asynchronous apply, so each flag is consumed by a single start.
     */
    private boolean readAndClearBooleanPref(final String prefKey) {
        final boolean val = mPrefs.getBoolean(prefKey, false);
        if (val) {
            mPrefs.edit().remove(prefKey).apply();
        }
        return val;
    }

    public DemoModeHelper getDemoModeHelper() {
        return mDemoModeHelper;
    }

    public OobeApplicationComponent getOobeApplicationComponent() {
        return mOobeApplicationComponent;
    }

    /**
     * Reopens the preferences if onCreate could not load them, so the preference-backed setters
     * below still work.
     */
    public SharedPreferences getPrefs() {
        if (mPrefs == null) {
            mPrefs = getSharedPreferences(APPLICATION_NAME, MODE_PRIVATE);
        }
        return mPrefs;
    }

    public MetricsFactory getMetricsFactory() {
        if (mMetricsFactory == null) {
            mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(getApplicationContext());
        }
        return mMetricsFactory;
    }

    public IMetricsClient getMinervaClient() {
        if (mMinervaClient == null) {
            mMinervaClient = new MinervaMetricsClient(getApplicationContext(),
                    MetricInfo.getMinervaAttributes());
        }
        return mMinervaClient;
    }

    public NetworkManager getNetworkManager() {
        if (mNetworkManager == null) {
            mNetworkManager = new NativeNetworkManager(
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE),
                    getApplicationContext());
        }
        return mNetworkManager;
    }

    public ObjectMapper getObjectMapper() {
        if (mObjectMapper == null) {
            mObjectMapper = new ObjectMapper();
        }
        return mObjectMapper;
    }

    public PeerOobeStateProvider getPeerOobeStateProvider() {
        if (mPeerOobeStateProvider == null) {
            mPeerOobeStateProvider = new PeerOobeStateProvider();
        }
        return mPeerOobeStateProvider;
    }

    /**
     * One wrapper for the process, so every page sees the same provisioning session.
     */
    public ProvisioningControllerWrapper getProvisioningControllerWrapper() {
        if (mProvisioningControllerWrapper == null) {
            // Casts to the generated component to reach its provider field. The result is cached
            // here, so later calls return the same wrapper whatever the provider's own scope is.
            mProvisioningControllerWrapper = ((DaggerOobeApplicationComponent) mOobeApplicationComponent)
                    .provisioningControllerWrapperProvider.get();
        }
        return mProvisioningControllerWrapper;
    }

    public boolean isFfsSupported() {
        // Not cached: each call asks the provider for the device-info helper again.
        return ((DaggerOobeApplicationComponent) mOobeApplicationComponent)
                .oOBEDeviceInfoHelperProvider.get().isFfsSupported();
    }

    public AccessPoint getAccessPoint() {
        return mAccessPoint;
    }

    /**
     * The country the user picked during setup, else the one the device reports.
     */
    public String getCountryOfPurchase() {
        // Falls back to the device-reported country while nothing was picked; passing null to the
        // setter restores this fallback.
        if (mCountryOfPurchase != null) {
            return mCountryOfPurchase;
        }
        return Utils.getCountryOfPurchase(getApplicationContext());
    }

    public void setCountryOfPurchase(final String countryOfPurchase) {
        mCountryOfPurchase = countryOfPurchase;
    }

    public String getRemoteInputDescriptor() {
        return mRemoteInputDescriptor;
    }

    public void setRemoteInputDescriptor(final String remoteInputDescriptor) {
        mRemoteInputDescriptor = remoteInputDescriptor;
    }

    public boolean isOtaCheckRequired() {
        return mOtaCheckRequired;
    }

    public void setOtaCheckRequired(final boolean otaCheckRequired) {
        mOtaCheckRequired = otaCheckRequired;
    }

    public void setZTSProvisioningPageShown(final boolean shown) {
        mZTSProvisioningPageShown = shown;
    }

    /**
     * The outcome of the last provisioning session is kept across restarts.
     */
    public void rememberProvisioningAttempt(final boolean succeeded) {
        // Both keys are written in one editor, so they are applied together; apply writes to disk
        // asynchronously.
        getPrefs().edit()
                .putBoolean(PREF_PROVISIONING_ATTEMPTED, true)
                .putBoolean(PREF_PROVISIONING_SUCCEEDED, succeeded)
                .apply();
    }

    public boolean isProvisioningSucceeded() {
        // Returns false both when no attempt was recorded and when the last attempt failed.
        return getPrefs().getBoolean(PREF_PROVISIONING_SUCCEEDED, false);
    }

    public boolean isRoutingServiceEnabled() {
        return FTVRoutingUtils.isRoutingServiceEnabled(getApplicationContext());
    }

    /**
     * Setup is in session until the first-run activity has been disabled by its last page.
     */
    public boolean isOobeInSession() {
        // Enabled and default states both count as in session; only an explicit disabled state
        // ends it.
        final int state = getPackageManager().getComponentEnabledSetting(
                new ComponentName(this, OOBEActivity.class));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    public void setFrozenMode(final boolean frozen) {
        // Stores the string "enabled" or "disabled" in the global settings table rather than in
        // preferences.
        Settings.Global.putString(getContentResolver(), SETTING_FROZEN_MODE,
                frozen ? "enabled" : "disabled");
    }

    public void setFrozenModeTransitionPending(final int pending) {
        // Takes PENDING_TRANSITION_FALSE or PENDING_TRANSITION_TRUE; the value is stored as given,
        // with no range check.
        getPrefs().edit().putInt(PREF_FROZEN_MODE_TRANSITION_PENDING, pending).apply();
    }

    public void setDefaultExperienceMode(final int mode) {
        getPrefs().edit().putInt(PREF_DEFAULT_EXPERIENCE_MODE, mode).apply();
    }

    public class UserLocationManagerHelper implements UserLocationManager.Helper {

        public MAPAccountManager getMapAccountManager() {
            return OOBEApplication.this.getMapAccountManager();
        }

        @Override
        public void persistUserLocation(UserLocation userLocation) {
            // No-op
        }

        @Override
        public UserLocation getPersistedUserLocation() {
            // Always null, since persistUserLocation stores nothing.
            return null;
        }

        @Override
        public String getCurrentAccount() {
            return getMapAccountManager().getAccount();
        }

        @Override
        public void onUserLocationChanged(UserLocation newLocation) {
            // No-op
        }

        @Override
        public void reportUserLocationRetrievalMetric(
                               UserLocation userLocation, String failureReason) {
            // No-op
        }
    }
}
