package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.google.common.base.Function;

/**
 * A Page that prompts the user to enable or disable the network.
 */
@SuppressLint("ValidFragment")
public class NetworkWarningPage extends Page {

    public static final String TAG = Utils.getSafeTag(NetworkWarningPage.class);
    public static final String METRICS_TAG = NetworkWarningPage.class.getSimpleName();

    /**
     * Holds the dialog shown in onActivityCreated; null until then, which is why onPause checks it
     * before dismissing.
     */
    public AlertDialog mDialog;
    /**
     * Application context, resolved when the page is constructed; eco-mode toggling and device
     * policy setup use it rather than the activity.
     */
    public Context mContext = OOBEApplication.getInstance().getApplicationContext();
    public final ConnectionConfirmationDialog.ConnectionConfirmationFactory mConnectionConfirmationDialogFactory;

    /**
     * @param navigationController the object to deal with flow navigations.
     */
    @SuppressLint("ValidFragment")
    public NetworkWarningPage(final INavigationController navigationController,
                                       final IPageHelpers pageHelpers,
                                       final ConnectionConfirmationDialog.ConnectionConfirmationFactory connectionConfirmationDialogFactory) {

        super(navigationController, "native_networkWarningPage", true, pageHelpers);

        mConnectionConfirmationDialogFactory = connectionConfirmationDialogFactory;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set title of dialog
        builder.setTitle(getString(R.string.network_enable_dialog_title));

        // Set message of dialog
        builder.setMessage(getString(R.string.network_enable_dialog_description));

        // Built before the buttons so the negative-button override below can capture it. Both
        // listener functions receive this dialog, so their click handlers can dismiss it after
        // acting.
        final ConnectionConfirmationDialog confirmationDialog
                = mConnectionConfirmationDialogFactory.create(mConnectNetworkListener, mSkipNetworkListener);

        // Add a button for enabling network
        builder.setPositiveButton(getString(R.string.enable), (dialogInterface, i) -> onNetworkEnable());

        // Empty listener; the negative button's click listener is
        // replaced after the dialog has been shown so that pressing
        // it doesn't dismiss the dialog.
        builder.setNegativeButton(getString(R.string.disable), (dialogInterface, i) -> {});

        // Handle back button
        builder.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            // Only ACTION_DOWN is handled, so one back press rewinds once and not again on
            // ACTION_UP. Returning true consumes the key, so the dialog's default cancel-on-back
            // does not also run. The cast assumes the injected controller is a
            // NavigationController.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                Log.i(TAG, "Executing key event listener for back key");
                ((NavigationController) mNavigationController).onModuleRewound();
                return true;
            }

            // Other keys fall through to the dialog's default handling.
            return false;
        });

        // Show the dialog
        mDialog = builder.show();

        // Retrieve and fix text view gravity and padding.
        TextView messageTextView = (TextView)mDialog.findViewById(android.R.id.message);
        // The title view has no public id constant, so it is looked up by name in the android
        // package. These lookups come after show() because the dialog's views exist only once it
        // is shown.
        TextView titleTextView = (TextView)
                mDialog.findViewById(getActivity().getResources()
                        .getIdentifier("alertTitle", "id", "android"));
        messageTextView.setGravity(Gravity.NO_GRAVITY);
        // setPadding takes pixels, so the 50 left inset is not density-scaled; NO_GRAVITY aligns
        // both texts to the start.
        messageTextView.setPadding(50, 0, 0, 0);
        titleTextView.setGravity(Gravity.NO_GRAVITY);
        titleTextView.setPadding(50, 0, 0, 0);

        // Override the negative button click listener so we prevent the dialog
        // from dismissing if this button is pressed (default behavior).
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                v -> confirmationDialog.show(getFragmentManager()));

        // Setup accessibility delegates in
        // case TalkBack is enabled.
        Utils.setupAlertDialogAccessibilityDelegate(getActivity(), mDialog);

        // Focus negative (DISABLE) button by default.
        ((Button)mDialog.findViewById(android.R.id.button2)).requestFocus();
    }

    /**
     * Goes to the next page in the flow if the user enables the network.
     */
    public final void onNetworkEnable() {
        // Reached both from the positive button and from the confirmation dialog's connect action,
        // so metrics and finish() happen on either path.
        Log.i(TAG, "Enabling network connection.");
        Utils.toggleEcoMode(true, mContext);

        // Record network enabled metric
        getMetricsClient().recordCounter(MetricInfo.NETWORK_ENABLED.getMetric());
        getCevicheMetricsHelper().emitActionClickEvent("enableNetworkInterface");
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the page when it is paused. A pause
        // before onActivityCreated finds mDialog null.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The user backed out of skipping, so this follows the same enable path as the positive button
     * and then closes the confirmation dialog.
     */
    public final Function<ConnectionConfirmationDialog, View.OnClickListener> mConnectNetworkListener =
        dialog -> new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Log.i(TAG, "User cancelled skipping network.");
                onNetworkEnable();
                dialog.getDialog().dismiss();
            }
        };

    /**
     * Skip path. If the host's page holder is not "oobeActivityPageHolder", the teardown module is
     * shown first. The casts assume an OOBEMultipageActivity host and a NavigationController.
     */
    public final Function<ConnectionConfirmationDialog, View.OnClickListener> mSkipNetworkListener =
        dialog -> new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                 Log.i(TAG, "User confirmed skipping network.");

                 // Tearing down the existing activity
                 if (!"oobeActivityPageHolder".equals(((OOBEMultipageActivity) getActivity()).getPageHolder().mId)) {
                     Log.i(TAG, "Network disable invoked from outside main activity, finishing OOBE.");
                     ((NavigationController) mNavigationController).showModule("native_teardownPage");
                 }

                 // User wants to disable and skip the network
                 Log.i(TAG, "User skipped connecting to network.");
                 // Counterpart of onNetworkEnable: toggles with false and emits the disable
                 // action. The device policy manager is initialised only on this path.
                 Utils.toggleEcoMode(false, mContext);
                 getCevicheMetricsHelper().emitActionClickEvent("disableNetworkInterface");
                 Utils.initializeDevicePolicyManager(mContext);
                 finish();
                 dialog.getDialog().dismiss();
            }
        };
}
