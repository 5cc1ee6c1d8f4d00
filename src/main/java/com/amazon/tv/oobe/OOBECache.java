/*
 * Holds process-wide OOBE session state in one lazily created singleton: a session ID, timing
 * values, feature flags, sign-in restriction data, device-limit error details and several parsed
 * config objects. Other code writes each value through a setter, or straight into the public
 * field, and reads it back later through the matching getter, so the cache carries results between
 * steps that run at different times; the getters marked @JSMethod are the ones flagged for the
 * JavaScript module. No value is loaded or checked here, and clearInstance drops the whole object
 * so that the next getInstance starts again from the field defaults below.
 */
package com.amazon.tv.oobe;

import com.amazon.naatyam.SignInRestrictions;
import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.config.arcus.model.AmazonKids;
import com.amazon.tv.oobe.config.arcus.model.EasyUpgrade;
import com.amazon.tv.oobe.config.arcus.model.FarFieldDeviceConfigModel;
import com.amazon.tv.oobe.config.arcus.model.OemPrivacy;
import com.amazon.tv.oobe.config.arcus.model.ScreensaverOobe;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.model.CblConfigModel;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Map;

/**
 * OOBECache
 *
 * A simple cache where some data is intermittently stored
 */
@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class OOBECache {
    /**
     * Sentinel meaning no value has been recorded yet; both the WebView prewarm time and the
     * loading-screen timeout start at -1 and keep it until their setters run, so readers must
     * treat -1 as unset rather than as a duration.
     */
    public static final int UNDEFINED_LOADING_TIME = -1;

    /**
     * Volatile so that a thread which sees a non-null reference in getInstance's unlocked first
     * check also sees a fully built object.
     */
    public static volatile OOBECache sInstance;

    public String mOOBESessionID;
    public long mWebviewPrewarmTimeInMs = UNDEFINED_LOADING_TIME;
    public int mLoadingScreenTimeoutMs = UNDEFINED_LOADING_TIME;
    /**
     * These four flags default to true, so a feature counts as supported or to be started until
     * some caller sets it false; the other boolean flags start out false.
     */
    public boolean mIsAmazonKidsOobeSupported = true;
    public boolean mShouldStartOemPrivacyApp = true;
    public boolean mShouldShowCookieConsent = true;
    public boolean mStartScreensaverOobeFlow = true;
    public boolean mCountryPickerShown = false;
    public boolean mPCONMigrationCompleted;
    public boolean mUserAlreadyRegistered;
    public CblConfigModel mCblConfigModel;
    /**
     * Starts as null, which differs from an absent Optional; the sign-in restriction helpers below
     * treat both the same way, as no data.
     */
    public Optional<SignInRestrictions> mSignInRestrictions = null;
    public String mDeviceLimitFailureCode = null;
    public boolean mIsDeviceLimitErrorOcurred = false;
    public AmazonKids.Config amazonKidsConfig;
    public EasyUpgrade.Config easyUpgradeConfig;
    public ScreensaverOobe.Config screensaverOobeConfig;
    public OemPrivacy.Config oemPrivacyConfig;
    public FarFieldDeviceConfigModel farFieldDeviceConfigModel;
    public boolean mNetworkPageRewound;
    public boolean mOobeIn2PAppPage;
    public boolean mNetworkEnabled = true;
    public RSEHelper.Position rsePosition;
    public boolean mIsEasyUpgradeCompleted = false;
    public boolean isBasicModeSelected = false;
    public boolean isWeblabSynced = false;
    public boolean primeWebViewEncounteredError = false;
    public boolean mEcoInSupported = false;
    public boolean webViewShown = false;
    public boolean isProvisioningSuccessForwardFlow;
    public boolean mFirstTimeFrozenModeTransition = false;

    /**
     * Creates the single instance on first use with double-checked locking: the outer check skips
     * the lock once the instance exists, and the inner check inside the lock stops a second thread
     * that was waiting on the lock from building another instance.
     */
    public static OOBECache getInstance() {
        if (sInstance == null) {
            synchronized (OOBECache.class) {
                if (sInstance == null) {
                    sInstance = new OOBECache();
                }
            }
        }
        return sInstance;
    }

    /**
     * After this, the next getInstance call builds a new object with all defaults; callers that
     * already hold the old reference keep reading and writing that old object.
     */
    public static void clearInstance() {
        sInstance = null;
    }

    public void setProvisioningSuccessForwardFlow(boolean provisioningSuccessForwardFlow) {
        isProvisioningSuccessForwardFlow = provisioningSuccessForwardFlow;
    }

    @JSMethod
    public boolean isProvisioningSuccessForwardFlow() {
        return isProvisioningSuccessForwardFlow;
    }

    public String getOOBESessionID() {
        return mOOBESessionID;
    }

    public void setOOBESessionID(final String sessionId) {
        mOOBESessionID = sessionId;
    }

    public long getWebviewPrewarmTimeInMs() {
        return mWebviewPrewarmTimeInMs;
    }

    public void setWebviewPrewarmTimeInMs(long prewarmTime) {
        mWebviewPrewarmTimeInMs = prewarmTime;
    }

    /**
     * Stores the timeout as given with no range check, so -1 or any other value comes back
     * unchanged from getLoadingScreenTimeoutMs.
     */
    public void setLoadingScreenTimeout(int loadingTimeoutMs) {
        mLoadingScreenTimeoutMs = loadingTimeoutMs;
    }

    public void setIsAmazonKidsOobeSupported(boolean isSupported) {
        mIsAmazonKidsOobeSupported = isSupported;
    }

    public boolean isAmazonKidsOobeSupported() {
        return mIsAmazonKidsOobeSupported;
    }

    @JSMethod
    public int getLoadingScreenTimeoutMs() {
        return mLoadingScreenTimeoutMs;
    }

    public void setShouldStartOemPrivacyApp(boolean startOemPrivacyApp) {
        mShouldStartOemPrivacyApp = startOemPrivacyApp;
    }

    public boolean shouldStartOemPrivacyApp() {
        return mShouldStartOemPrivacyApp;
    }

    public void setShouldShowCookieConsent(boolean showCookieConsent) {
        mShouldShowCookieConsent = showCookieConsent;
    }

    public boolean shouldShowCookieConsent() {
        return mShouldShowCookieConsent;
    }

    public void setStartScreensaverOobeFlow(boolean startScreensaverOobeFlow) {
        mStartScreensaverOobeFlow = startScreensaverOobeFlow;
    }

    public boolean isStartScreensaverOobeFlow() {
        return mStartScreensaverOobeFlow;
    }

    public void setCountryPickerShown(boolean countryPickerShown) {
        mCountryPickerShown = countryPickerShown;
    }

    @JSMethod
    public boolean isCountryPickerShown() {
        return mCountryPickerShown;
    }

    public void setPCONMigrationCompleted(boolean pconMigrationCompleted) {
        mPCONMigrationCompleted = pconMigrationCompleted;
    }

    @JSMethod
    public boolean isPCONMigrationCompleted() {
        return mPCONMigrationCompleted;
    }

    public void setUserAlreadyRegistered(boolean isUserAlreadyRegistered) {
        mUserAlreadyRegistered = isUserAlreadyRegistered;
    }

    @JSMethod
    public boolean isUserAlreadyRegistered() {
        return mUserAlreadyRegistered;
    }

    public void setCblConfigData(CblConfigModel cblConfigData) {
        mCblConfigModel = cblConfigData;
    }

    public CblConfigModel getCblConfigModel() {
        return mCblConfigModel;
    }

    /**
     * True only when restrictions were set to a present Optional; both the initial null and an
     * absent Optional give false, which guards the get() calls in the methods below.
     */
    public boolean isSignInRestrictionDataPresent(){
        return mSignInRestrictions != null && mSignInRestrictions.isPresent();
    }

    /**
     * Falls back to false without restriction data, so CBL is treated as not enforced until
     * setSignInRestrictions supplies a present value whose flag is true.
     */
    public boolean getIsCBLEnforced(){
        if(isSignInRestrictionDataPresent()) {
            return mSignInRestrictions.get().getShouldEnforceCBL();
        }else{
            return false;
        }
    }

    /**
     * Same fallback as getIsCBLEnforced: without restriction data the device-limit check is
     * reported as not enforced.
     */
    public boolean getIsDeviceLimitEnforced(){
        if(isSignInRestrictionDataPresent()){
            return mSignInRestrictions.get().getShouldPerformLimitCheck();
        } else {
           return false;
        }
    }

    /**
     * Passing null here returns the field to its initial unset state; getSignInRestrictions hands
     * back whatever was stored, including null.
     */
    public void setSignInRestrictions(Optional<SignInRestrictions> signInRestrictions){
        mSignInRestrictions = signInRestrictions;
    }

    public Optional<SignInRestrictions> getSignInRestrictions() {
        return mSignInRestrictions;
    }

    public void setDeviceLimitFailureCode(String failureCode) {
        mDeviceLimitFailureCode = failureCode;
    }

    public String getDeviceLimitFailureCode() { return mDeviceLimitFailureCode; }

    /**
     * Kept apart from the failure code; setting one does not change the other, so callers keep the
     * two consistent themselves.
     */
    public void setIsDeviceLimitErrorOccurred(boolean isErrorOccured) {
        mIsDeviceLimitErrorOcurred = isErrorOccured;
    }

    @JSMethod
    public boolean getIsDeviceLimitErrorOccurred() { return mIsDeviceLimitErrorOcurred; }

    /**
     * Gives the map from device-limit error codes to string IDs held by the current restrictions;
     * with no restriction data it returns an empty immutable map rather than null, so callers can
     * look up a code without a null check, and any such lookup then yields null.
     */
    public Map<String, String> getDeviceLimitErrorConfig() {
        if(!isSignInRestrictionDataPresent()) {
            return Collections.emptyMap();
        }

        return mSignInRestrictions.get().getErrorCodeToStringIdMap();
    }

    public void setAmazonKidsConfig(AmazonKids.Config amazonKidsConfig) {
        this.amazonKidsConfig = amazonKidsConfig;
    }

    public AmazonKids.Config getAmazonKidsConfig() {
        return amazonKidsConfig;
    }

    public void setEasyUpgradeConfig(EasyUpgrade.Config config) {
        this.easyUpgradeConfig = config;
    }

    public EasyUpgrade.Config getEasyUpgradeConfig() {
        return easyUpgradeConfig;
    }

    public void setScreensaverOobeConfig(ScreensaverOobe.Config screensaverOobeConfig) {
        this.screensaverOobeConfig = screensaverOobeConfig;
    }

    public ScreensaverOobe.Config getScreensaverOobeConfig() {
        return screensaverOobeConfig;
    }

    public void setOemPrivacyConfig(OemPrivacy.Config oemPrivacyConfig) {
        this.oemPrivacyConfig = oemPrivacyConfig;
    }

    public OemPrivacy.Config getOemPrivacyConfig() {
        return oemPrivacyConfig;
    }

    public void setNetworkPageRewound (boolean networkPageRewound) {
        mNetworkPageRewound = networkPageRewound;
    }

    @JSMethod
    public boolean isNetworkPageRewound () {
        return mNetworkPageRewound;
    }

    public void setOobeIn2PAppPage(boolean value) { mOobeIn2PAppPage = value; }

    public boolean isOobeIn2PAppPage() { return mOobeIn2PAppPage; }

    public void setIsEasyUpgradeCompleted(boolean isEasyUpgradeCompleted) {
        mIsEasyUpgradeCompleted = isEasyUpgradeCompleted;
    }

    @JSMethod
    public boolean isEasyUpgradeCompleted() {
        return mIsEasyUpgradeCompleted;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.mNetworkEnabled = networkEnabled;
    }

    @JSMethod
    public boolean isNetworkEnabled() {
        return mNetworkEnabled;
    }

    public void setRsePosition(RSEHelper.Position position) {
        this.rsePosition = position;
    }

    public RSEHelper.Position getRsePosition() {
        return this.rsePosition;
    }

    public void setBasicModeSelected(boolean isBasicModeSelected) {
        this.isBasicModeSelected = isBasicModeSelected;
    }

    @JSMethod
    public boolean isBasicModeSelected() {
        return this.isBasicModeSelected;
    }

    public void setWeblabSynced(boolean isWeblabSynced) { this.isWeblabSynced = isWeblabSynced; }

    public boolean isWeblabSynced() {
        return this.isWeblabSynced;
    }

    public void setPrimeWebViewEncounteredError(boolean hasPrimeWebViewEncounteredError) {
        this.primeWebViewEncounteredError = hasPrimeWebViewEncounteredError;
    }

    @JSMethod
    public boolean isPrimeWebViewEncounteredError() {
        return this.primeWebViewEncounteredError;
    }

    public void setEcoInSupported(boolean isEcoInSupported) {
        mEcoInSupported = isEcoInSupported;
    }

    @JSMethod
    public boolean isEcoInSupported() {
        return mEcoInSupported;
    }

    public void setWebViewShown(boolean webViewShown) {
        this.webViewShown = webViewShown;
    }

    @JSMethod
    public boolean isWebViewShown() {
        return webViewShown;
    }

    /**
     * Only stores the flag; nothing here resets it after the first transition, so it stays as set
     * until a caller changes it or clearInstance replaces the cache.
     */
    public void setFirstTimeFrozenModeTransition(boolean isTransition) {
        mFirstTimeFrozenModeTransition = isTransition;
    }

    @JSMethod
    public boolean isFirstTimeFrozenModeTransition() {
        return mFirstTimeFrozenModeTransition;
    }

    /**
     * Stored as given; like the other config objects above, it stays null until this setter runs.
     */
    public void setFarFieldDeviceConfigModel(FarFieldDeviceConfigModel farFieldDeviceConfigModel) {
        this.farFieldDeviceConfigModel = farFieldDeviceConfigModel;
    }

    public FarFieldDeviceConfigModel getFarFieldDeviceConfigModel() {
        return farFieldDeviceConfigModel;
    }
}
