package com.amazon.tv.oobe.analytics;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;


import java.util.Collections;
import java.util.Map;

public class CevicheMetricsHelper {

    private static final String TAG = "CevicheMetricsHelper";

    /**
     * "native_start" means no screen has disappeared yet. While mPreviousCevicheScreen holds it,
     * appear events are sent without a parent.
     */
    public String mPreviousCevicheScreen = "native_start";

    public String mCurrentCevicheScreen = "native_start";

    // whether a screen session is in progress - to prevent analytics event emission for the
    // the screen session that has not started or already ended.
    public volatile boolean mIsScreenSessionInProgress = false;

    /**
     * Each builder constructor copies these values. A null value is left out of the event.
     */
    public String mSessionId;
    public String mSessionType;

    public static volatile CevicheMetricsHelper sInstance = null;

    public CevicheMetrics mCevicheMetrics;

    public CevicheMetricsHelper() {
        mCevicheMetrics = CevicheMetrics.getInstance();
    }

    public static CevicheMetricsHelper getInstance() {
        if (sInstance == null) {
            synchronized (CevicheMetricsHelper.class) {
                if (sInstance == null) {
                    sInstance = new CevicheMetricsHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The extras are used only when both are non-empty. The given id is stored under that screen
     * name, and the name becomes the previous screen, so the next appear sends that id as its
     * parent.
     */
    public void fetchCevicheSettingsFromIntent(Intent intent) {
        String cevicheScreenName = intent.getStringExtra("ceviche_previous_screen_name");
        String cevicheScreenId = intent.getStringExtra("ceviche_previous_screen_id");

        if ((!TextUtils.isEmpty(cevicheScreenName)) && (!TextUtils.isEmpty(cevicheScreenId))) {
            mPreviousCevicheScreen = cevicheScreenName;
            mCurrentCevicheScreen = cevicheScreenName;
            mCevicheMetrics.setUiId(cevicheScreenName, cevicheScreenId);
        }
    }

    /**
     * Emits a disappear event before appear event for a new ceviche screen.
     * The new appear event for the ceviche screen should have the parent ID to the disappear
     * event of the most recently emitted ceviche screen.
     * @param newCevicheScreenName the name of ceviche screen for the new appear event
     */
    public synchronized void handleCevicheScreenAppear(String newCevicheScreenName) {
        // to close a screen session that did not end properly
        if (mIsScreenSessionInProgress) {
            // This disappear sets mPreviousCevicheScreen to the open screen, so the new appear
            // names that screen as its parent.
            handleCevicheScreenDisappear(Collections.emptyMap());
        }

        // Example: the first screen after start has no parent. After A disappears, B's appear
        // carries A's id as parent.
        if (mPreviousCevicheScreen.equals("native_start")) {
            mCevicheMetrics.trackAppearEvent(getScreenEventPropsBuilder(newCevicheScreenName));
        } else {
            // we will assume that in ceviche instrumentations it is the convention to emit
            // the disappear event of the previous screen before the appear event of the new screen
            mCevicheMetrics.trackAppearEvent(getScreenEventPropsBuilder(newCevicheScreenName),
                    mPreviousCevicheScreen);
        }

        // These are set only after the track call. If an empty name makes the builder throw, the
        // current screen and the session flag stay unchanged.
        mCurrentCevicheScreen = newCevicheScreenName;
        mIsScreenSessionInProgress = true;
    }

    /**
     * Emits a disappear event for the current ceviche screen.
     * This method should be expected to be called when the current ceviche screen is about to
     * finish. Prior to the call for this to finish, a ceviche appear event should have been
     * emitted for the current ceviche screen to setup the correct parent hierarchy for this event
     * to be emitted.
     */
    public void handleCevicheScreenDisappear() {
        handleCevicheScreenDisappear(Collections.emptyMap());
    }

    public synchronized void handleCevicheScreenDisappear(Map<String, String> oobeMetricsMap) {
        if (!mIsScreenSessionInProgress) {
            Log.w(TAG, "Disappear event triggered when there is no session");
            return;
        }
        // Once the disappear is sent, this screen becomes the parent of the next appear. Clearing
        // the flag means a repeated disappear only logs a warning.
        final String currentCevicheScreen = mCurrentCevicheScreen;
        final OobeEventProps.ScreenEventPropsBuilder builder = getScreenEventPropsBuilder(
                currentCevicheScreen);

        // A null map is skipped. The no-argument overload passes an empty map, which is still
        // added.
        builder.updateEventProps("oobeProperties", oobeMetricsMap);
        mCevicheMetrics.trackDisappearEvent(builder);

        mPreviousCevicheScreen = currentCevicheScreen;
        mIsScreenSessionInProgress = false;
    }

    /**
     * Emits a ceviche disappear event for the targeted screen if it is the current screen.
     * @param targetSenderScreenName the name of screen that the disappear event will be emitted for
     *                               - the disappear event should be emitted before the new
     *                                 appear event of the next screen so that the parent hierarchy
     *                                 of events can be prepared prior to the appear event emission
     *                                 of the next screen
     * @param oobeMetricsMap properties attached to the disappear event
     */
    public synchronized void handleCevicheScreenDisappear(String targetSenderScreenName,
                                                          Map<String, String> oobeMetricsMap) {
        // Only the screen that is currently in session may end it. A mismatch logs and returns, so
        // a late disappear from an older screen cannot end a newer session. A null name throws
        // NullPointerException.
        if (!targetSenderScreenName.equals(mCurrentCevicheScreen)) {
            Log.w(TAG, "Trying to emit disappear event for the screen while appear event has " +
                    "been emitted for another screen");
            return;
        }
        handleCevicheScreenDisappear(oobeMetricsMap);
    }

    /**
     * Outside a screen session the click is dropped with a warning. Inside one, the action is
     * recorded as a child of the current screen, so the next appear of that screen discards the
     * action's id.
     */
    public void emitActionClickEvent(String actionItemName) {
        if (!mIsScreenSessionInProgress) {
            Log.w(TAG, "Trying to emit action click event when the appear event" +
                    " screen session has not started yet");
            return;
        }

        final OobeEventProps.ActionEventPropsBuilder builder
                = getActionEventPropsBuilder(actionItemName, mCurrentCevicheScreen);

        mCevicheMetrics.trackClickEvent(builder, mCurrentCevicheScreen);
    }

    /**
     * Emits an action click event to ceviche
     * @param actionItemName name of the action item
     * @param userInteraction the value of user interaction associated with this action click event
     */
    public void emitActionClickEvent(String actionItemName, String userInteraction) {
        if (!mIsScreenSessionInProgress) {
            Log.w(TAG, "Trying to emit action click event when the appear event" +
                    " screen session has not started yet");
            return;
        }
        final OobeEventProps.ActionEventPropsBuilder builder
                = getActionEventPropsBuilder(actionItemName, mCurrentCevicheScreen);
        // A null userInteraction is left out of the event.
        builder.updateEventProps("userInteraction", userInteraction);

        mCevicheMetrics.trackClickEvent(builder, mCurrentCevicheScreen);
    }

    /**
     * Emits an input provided click event to ceviche.
     * {@param inputItemName} is the name of the input item and {@param optionProvided} is the
     * option provided by the user via the input item.
     */
    public void emitInputProvidedEvent(String inputItemName, String optionProvided) {
        if (!mIsScreenSessionInProgress) {
            Log.w(TAG, "Trying to emit input event when the appear event" +
                    " screen session has not started yet");
            return;
        }

        final String eventSenderScreenName = mCurrentCevicheScreen;
        // Invalid arguments throw IllegalArgumentException, whereas a missing session only logs.
        if (TextUtils.isEmpty(inputItemName)) {
            throw new IllegalArgumentException("Input item name cannot be empty");
        }
        if (TextUtils.isEmpty(optionProvided)) {
            throw new IllegalArgumentException("Option value cannot be empty");
        }
        if (TextUtils.isEmpty(eventSenderScreenName)) {
            throw new IllegalArgumentException("Screen ID cannot be empty");
        }
        final OobeEventProps.InputEventPropsBuilder builder =
                new OobeEventProps.InputEventPropsBuilder(inputItemName, optionProvided, eventSenderScreenName);

        mCevicheMetrics.trackClickEvent(builder, mCurrentCevicheScreen);
    }

    public OobeEventProps.ScreenEventPropsBuilder getScreenEventPropsBuilder(String screenId) {
        if (TextUtils.isEmpty(screenId)) {
            throw new IllegalArgumentException("ScreenId cannot be empty");
        }
        return new OobeEventProps.ScreenEventPropsBuilder(screenId);
    }

    public OobeEventProps.ActionEventPropsBuilder getActionEventPropsBuilder(
            String actionItemName, String screenName) {
        if (TextUtils.isEmpty(actionItemName)) {
            throw new IllegalArgumentException("Action Item name cannot be empty");
        }
        if (TextUtils.isEmpty(screenName)) {
            throw new IllegalArgumentException("Screen ID cannot be empty");
        }
        return new OobeEventProps.ActionEventPropsBuilder(actionItemName, screenName);
    }

    public void setSessionId(String sessionId) {
        Log.i(TAG, "Setting OOBE Session ID:" + sessionId);
        this.mSessionId = sessionId;
    }

    public void setSessionType(String sessionType) {
        Log.i(TAG, "Setting OOBE Session Type:" + sessionType);
        this.mSessionType = sessionType;
    }
}
