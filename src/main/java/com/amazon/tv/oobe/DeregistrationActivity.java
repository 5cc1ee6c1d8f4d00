/*
 * Shows a blocking "deregistering" dialog and re-enables the search and HUD receivers. It then
 * deregisters the device, or starts registration if there is no account. The activity stays open
 * and swallows every key until a local REGISTRATION_STARTED broadcast arrives. It then closes the
 * dialog, disables its own component and finishes. The receiver for that broadcast is registered
 * in onCreate before any other work, and is removed in both finish and onDestroy.
 */
package com.amazon.tv.oobe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.TextDelimiter;

/**
 * Does deregistration routine.
 *
 */
public class DeregistrationActivity extends Activity {
    private static final String TAG = DeregistrationActivity.class.getSimpleName();

    private AlertDialog mDialogDeregistering;
    /**
     * Registered before deregistration starts, so the REGISTRATION_STARTED broadcast cannot arrive
     * unobserved. It is unregistered in finish() or onDestroy().
     */
    private BroadcastReceiver mRegistrationReceiver;
    /**
     * Action string the local receiver listens for; only a LocalBroadcastManager broadcast in this
     * process with this action ends the activity.
     */
    private static final String OOBE_REGISTRATION_STARTED = "amazon.tv.oobe.extras.registrationStarted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Put up dialog saying we're deregistering
        showDeregDialog();

        // Enable search and hud receivers since we're not setup.
        Utils.enableSearchReceiver(TAG, this);
        Utils.enableHUDReceiver(TAG, this);

        IntentFilter amFilter = new IntentFilter();
        amFilter.addAction(OOBE_REGISTRATION_STARTED);
        // The only path to dismissDialogAndFinish; without this broadcast the activity stays up
        // with its dialog.
        mRegistrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "Received broadcast: " + OOBE_REGISTRATION_STARTED);
                dismissDialogAndFinish();
            }
        };
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mRegistrationReceiver, amFilter);

        MAPAccountManager mMapAccountManager =
                ((OOBEApplication)getApplication()).getMapAccountManager();
        // If we aren't registered, send to registration activity:
        if (mMapAccountManager.getAccount() == null) {
            // Returns without finishing, so the dialog stays shown and the activity still waits
            // for the REGISTRATION_STARTED broadcast.
            Log.i(TAG, "No primary account on device, starting Registration");
            Utils.startRegistrationActivity(getApplicationContext());
            return;
        }

        // No runnable is passed, so the end of deregistration does not close this activity; only
        // the registration-started broadcast does.
        DeRegisterHelper.deRegisterAccount(this, null);
    }

    private void dismissDialogAndFinish() {
        if (mDialogDeregistering != null) {
            // Cancelling also fires the dismiss listener, which clears the field too; clearing it
            // here keeps onDestroy from dismissing it again.
            mDialogDeregistering.cancel();
            mDialogDeregistering = null;
        }

        // Disable this activity since we will only be receiving the "REGISTRATION_STARTED"
        // broadcast once for this session.
        PackageManager packageManager = getPackageManager();
        ComponentName deRegistrationActivityName = getComponentName();
        packageManager.setComponentEnabledSetting(
                deRegistrationActivityName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onResume");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true from both key methods marks every key as handled, so the default back-key
        // handling never finishes the activity.
        return true; // take over all key handling
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true; // take over all key handling
    }

    private void showDeregDialog() {
        // Dialog that says we're deregistering the device
        AlertDialog.Builder ab =
                new AlertDialog.Builder(this, 6);

        String titleText = String.valueOf(TextDelimiter.performReplacements(
                getText(R.string.deregistering_your_bueller)));
        ab.setTitle(titleText);
        ab.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the reference however the dialog goes away, so finish and onDestroy only
                // touch a dialog that is still showing.
                mDialogDeregistering = null;
            }
        });
        mDialogDeregistering = ab.create();
        mDialogDeregistering.show();
    }

    @Override
    public void finish() {
        // Pairs with the registration in onCreate; onDestroy covers closes without finish().
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mRegistrationReceiver);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mDialogDeregistering != null) {
            // Dismisses a dialog still showing when the activity is destroyed, so its window does
            // not outlive the activity.
            mDialogDeregistering.dismiss();
            mDialogDeregistering = null;
        }
        // Also runs after finish has already unregistered; LocalBroadcastManager ignores a
        // receiver it no longer holds.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mRegistrationReceiver);
        super.onDestroy();
    }
}
