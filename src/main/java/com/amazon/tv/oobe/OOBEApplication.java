package com.amazon.tv.oobe;

import android.app.Application;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.fragments.account.PandaManager;
import com.amazon.tv.sics.AppBackgroundManager;
import com.amazon.tv.util.FreeTimeUtil;
import com.amazon.tv.util.TextDelimiter;
import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;

/**
 * The Application class for Setup wizard.
 * It is useful for persisting global information regarding the state of OOBE.
 */
public class OOBEApplication extends Application {

    private static final String TAG = OOBEApplication.class.getSimpleName();

    public static final String PREF_OTA_BOOT = "otaboot";

    public static final String PREF_CONTINUED_SESSION = "continuedsession";

    public static final String APPLICATION_NAME = "BuellerOOBE";

    /**
     * True for a fresh start's whole lifetime once rememberSession() is called, or from launch if
     * a reboot flag was found.
     */
    private boolean mContinuedSession;

    /**
     * Set only from the persisted flags in onCreate; it never changes afterwards.
     */
    private boolean mRebooted;

    private SharedPreferences mPrefs;

    private static OOBEApplication sInstance;

    private MAPAccountManager mMapAccountManager;

    private PandaManager mPandaManager;

    /**
     * Built in the field initializer, so it receives this instance before onCreate has run.
     */
    private NetworkHelper mNetworkHelper = new NetworkHelper(this);

    private DemoModeHelper mDemoModeHelper;

    public OOBEApplication() {
        mDemoModeHelper = new DemoModeHelper();
        mRebooted = false;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // Set only after super.onCreate() returns. Callers of getInstance() rely on it from
            // here on.
            sInstance = this;

            // ensure that the MAPInit.initialize() executes
            MAPInit.getInstance(this).initialize();
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }

        // Initialize the device info singleton
        DeviceInfo.getInstance().init(getApplicationContext());

        // Initialize the AppBackgroundManager with the image resource id's
        AppBackgroundManager.registerResourceImages(getApplicationContext());

        final UserLocationManager.Helper userLocationManagerHelper = new UserLocationManagerHelper();
        UserLocationManager.init(userLocationManagerHelper, getApplicationContext());
        TextDelimiter.init(getApplicationContext());

        try {
            mPrefs = getSharedPreferences(APPLICATION_NAME, MODE_PRIVATE);
            // Read whether we rebooted from the preferences
            // getBoolean has a default value so that we won't crash if
            // the key is not set
            mRebooted = readAndClearBooleanPref(PREF_OTA_BOOT) ||
                    readAndClearBooleanPref(PREF_CONTINUED_SESSION);
            mContinuedSession = mRebooted;
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * The in-memory flag is always set. The flag is persisted only when a reboot follows, and
     * commit() writes it synchronously so it lands before the device restarts.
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

    public boolean inFreeTime() {
        // True during a FreeTime session, and also right after a FreeTime reboot.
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

    public MAPAccountManager getMapAccountManager() {
        if (mMapAccountManager == null) {
            mMapAccountManager = new MAPAccountManager(getApplicationContext());
        }
        return mMapAccountManager;
    }

    public NetworkHelper getNetworkHelper() {
        return mNetworkHelper;
    }

    public static OOBEApplication getInstance() {
        return sInstance;
    }

    /**
     * A missing key reads as false. The key is removed only when it was true, so a false value
     * costs no write.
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

    /**
     * Location is never persisted here: save and change callbacks do nothing and the stored
     * location is always null. Only the account comes from MAP.
     */
    private class UserLocationManagerHelper implements UserLocationManager.Helper {

        @Override
        public void persistUserLocation(UserLocation userLocation) {
            // No-op
        }

        @Override
        public UserLocation getPersistedUserLocation() {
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
