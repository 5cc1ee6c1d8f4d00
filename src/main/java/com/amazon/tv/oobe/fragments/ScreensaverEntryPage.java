/*
 * Launches a separate screensaver setup activity from the setup flow and uses a shared cache flag
 * so the page does not launch it twice. On resume with the flag set, the page clears the flag,
 * logs a counter metric and fires the intent. When the page resumes again with the flag already
 * clear, it sets the flag back and finishes. The flag is the only state that links one resume to
 * the next.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.helpers.specifics.ScreensaverOobeConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.weblab.WeblabManager;

import javax.inject.Inject;

@SuppressLint("ValidFragment")
public class ScreensaverEntryPage extends Page {
    public static final String TAG = Utils.getSafeTag(ScreensaverEntryPage.class);

    /**
     * The page's Intent is a single static object shared by every instance. Each launch puts its
     * extras onto this same object, and putExtra replaces any earlier value stored under the same
     * key.
     */
    public static final Intent SCREENSAVER_OOBE_ACTIVITY_INTENT = new Intent("com.amazon.ftv.screensaver.oobe.action.SET_SCREENSAVER_OOBE");

    public Context mContext;

    @Inject
    public ScreensaverEntryPage(@NonNull INavigationController navigationController, @NonNull IPageHelpers pageHelpers, @NonNull ScreensaverOobeConfigHelper screensaverOobeConfigHelper) {
        super(navigationController, "native_screensaverEntryPage", true, pageHelpers);
        // The application context has no activity task of its own, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK, which startScreensaverOobeActivity sets.
        mContext = OOBEApplication.getInstance().getApplicationContext();
    }

    /**
     * Starts the screensaver OOBE activity and clears the screensaver OOBE flag.
     * If the flag is already cleared when the page resumes (the screensaver app may have crashed),
     * the flag is set again and the page finishes instead of starting the screensaver again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!OOBECache.getInstance().isStartScreensaverOobeFlow()) {
            Log.i(TAG, "Screensaver app might have crashed. Skip starting screensaver again");
            // Setting the flag back to true means a later visit to this page takes the launch
            // branch again instead of finishing at once.
            OOBECache.getInstance().setStartScreensaverOobeFlow(true);
            super.finish();
        } else {
            Log.i(TAG, "Starting screensaver OOBE sequence");
            // The flag is cleared before the launch, so the next resume of this page, after the
            // screensaver activity is gone, takes the finish branch.
            OOBECache.getInstance().setStartScreensaverOobeFlow(false);
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext, "ScreensaverFlowStarted", TAG);
            startScreensaverOobeActivity();
        }
    }

    private void startScreensaverOobeActivity() {
        // The restore action comes from the hosting activity, so getActivity() must not be null
        // here. The experiment treatment is read and its trigger recorded at the moment of each
        // launch.
        SCREENSAVER_OOBE_ACTIVITY_INTENT
                .putExtra("restoreAction", Utils.getActivityRestoreAction(getActivity()))
                .putExtra("weblabTreatment", WeblabManager.getInstance().getTreatmentAndRecordTrigger("AMAZON_PHOTOS_SCREENSAVER_OOBE_EXPERIMENT_WEBLAB_419118"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(SCREENSAVER_OOBE_ACTIVITY_INTENT);
    }
}
