/*
 * Runs one unscheduled check for application updates when the page's activity is created, logs
 * what the check reports, and then finishes the page. The check runs in an AsyncTask so the OTA
 * controller is called off the main thread. Its onPostExecute calls finish whether the check found
 * manifests, found none or threw. If starting the task itself throws, the page finishes at once
 * instead.
 */
package com.amazon.tv.oobe.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.UpdateCheckReason;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateType;
import com.amazon.tv.UnhandledException;

import java.util.List;

public class AppOTAPage extends Page {

    private static final String TAG = AppOTAPage.class.getSimpleName();

    public AppOTAPage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            CheckAppOtaAvailabilityTask checkForUpdatesTask = new CheckAppOtaAvailabilityTask();
            checkForUpdatesTask.execute();
        } catch (Throwable t) {
            UnhandledException.Slog(TAG, "onActivityCreated exception", t);
            finish();
        }
    }

    private class CheckAppOtaAvailabilityTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // If the page is already finishing, the check is skipped, but onPostExecute still
                // calls finish.
                if (!isFinishing()) {
                    OTAController otaController = new OTAController(getActivity().getApplicationContext());
                    // Only App updates are requested; a null result is treated as none being
                    // available.
                    List<UpdateManifest> manifests = otaController.checkForUpdates(
                            UpdateCheckReason.Unscheduled,
                            new UpdateType[] { UpdateType.App });
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "CheckOtaAvailabilityTask checking for Application OTA updates");
                    }
                    if (manifests != null) {
                        Log.i(TAG, "CheckAppOtaAvailabilityTask: OTAController reported " + manifests.size() +
                                " App manifests are available to download");
                        for (UpdateManifest um : manifests) {
                            Log.i(TAG, "Manifest ID: " + um.getIdentifier() + " description: " + um.describeContents());
                        }
                    }
                    else {
                        Log.i(TAG, "CheckAppOtaAvailabilityTask: OTAController reported NO App manifests available to download");
                    }
                }
            }
            catch (Throwable t) {
                UnhandledException.Slog(TAG, "CheckOtaAvailabilityTask unexpected exception:", t);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finish();
        }
    }


}
