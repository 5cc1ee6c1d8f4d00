/*
 * Shows a dialog that cannot be cancelled, after a network connection has been detected, so the
 * user can either stay offline or go on to sign in. onCreate takes the metrics client from the
 * application singleton, records that the dialog was shown, and then builds the dialog with the
 * two listener fields as its buttons. Each listener records its own counter through both
 * MetricsReporter and the metrics client, then finishes the activity. The sign-in listener also
 * starts whichever activity handles the frozen-mode transition action.
 */
package com.amazon.tv.oobe.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.util.Utils;

public class NetworkDetectedActivity extends Activity {
    public static final String TAG = Utils.safeTag(NetworkDetectedActivity.class.getSimpleName());
    /**
     * Null until onCreate assigns it; both listeners call it, and they rely on the dialog being
     * built only after this assignment.
     */
    public IMetricsClient mMetricsClient;
    /**
     * Positive button: records the offline choice and closes the activity without starting
     * anything else.
     */
    public DialogInterface.OnClickListener mGoOfflineButtonListener =
        (dialog, which) -> {
            Log.i(TAG, "User chose to stay offline.");
            MetricsReporter.logCounterMetric(
                "BuellerOOBE",
                getApplicationContext(),
                "network_detected_dialog_chose_offline",
                TAG);
            mMetricsClient.recordCounter(
                MetricInfo.NETWORK_DETECTED_DIALOG_CHOSE_OFFLINE.getMetric());
            finish();
        };

    /**
     * Negative button: records the sign-in choice and hands control to the frozen-mode transition.
     */
    public DialogInterface.OnClickListener mSignInButtonListener =
        (dialog, which) -> {
            MetricsReporter.logCounterMetric(
                "BuellerOOBE",
                getApplicationContext(),
                "network_detected_dialog_chose_signin",
                TAG);
            mMetricsClient.recordCounter(
                MetricInfo.NETWORK_DETECTED_DIALOG_CHOSE_SIGNIN.getMetric());
            Log.i(TAG, "User chose to sign-in.");
            // The intent names only an action, so the system resolves which activity handles it;
            // finish() afterwards keeps this dialog activity out of the back stack.
            final Intent intent = new Intent("com.amazon.tv.oobe.action.TRANSITION_FROZEN_MODE");
            startActivity(intent);
            finish();
        };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMetricsClient = OOBEApplication.getInstance().getMinervaClient();
        MetricsReporter.logCounterMetric(
            "BuellerOOBE",
            getApplicationContext(),
            "network_detected_dialog_shown",
            TAG);
        mMetricsClient.recordCounter(MetricInfo.NETWORK_DETECTED_DIALOG_SHOWN.getMetric());
        Log.i(TAG, "Displaying network detected action dialog.");

        // Because the dialog cannot be cancelled, the back key cannot dismiss it; it closes
        // through one of the two buttons.
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.ethernet_detected_dialog_title)
            .setMessage(R.string.ethernet_detected_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ethernet_detected_dialog_button_positive,
                               mGoOfflineButtonListener)
            .setNegativeButton(R.string.ethernet_detected_dialog_button_negative,
                               mSignInButtonListener)
            .create();

        // The dialog's buttons are only available once it is shown, so focus is requested in the
        // show listener; this makes sign-in the preselected choice.
        alertDialog.setOnShowListener(dialogInterface -> {
            alertDialog.getButton(
                AlertDialog.BUTTON_NEGATIVE /* focus on "sign in" */).requestFocus();
        });
        alertDialog.show();

        com.amazon.tv.oobe.util.Utils.setupAlertDialogAccessibilityDelegate(this, alertDialog);
    }
}
