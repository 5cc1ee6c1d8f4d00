/*
 * Runs the user-guided provisioning setup page. When resumed on a device with FFS metadata, it
 * registers a listener with the application's shared provisioning controller wrapper and starts a
 * UGS session, then reacts to the states and events that listener receives. Each callback records
 * metrics, then switches on the enum ordinal to finish the page, restart the session, or post UI
 * work to a main-looper handler. The flag mShouldRestartProvisioningUponFailure is shared across
 * these paths: resume and the expiry dialog's restart button set it, and the remote button, the
 * back key, the ended-session event, the failure-after-network case and finishPage clear it. Those
 * exits also unregister the listener.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.FfsMode;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.provisioning.IFfsProvisioningUpdateListener;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper;
import com.amazon.tv.oobe.provisioning.ProvisioningEvent;
import com.amazon.tv.oobe.util.Utils;

@SuppressLint({"ValidFragment"})
public class UGSProvisioningPage extends Page {
    public static final String TAG;
    public final NetworkHelper mNetworkHelper;
    public ProvisioningControllerWrapper mProvisioningControllerWrapper;
    public TextView mProvisioningMessageView;
    public TextView mDeviceIdView;
    public Button mSetupWithRemoteButton;
    // Bound to the main looper, so runnables posted from the listener callbacks run on the UI
    // thread whatever thread delivered the event.
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True when the provisioning session should be restarted after it fails.
     */
    public boolean mShouldRestartProvisioningUponFailure;
    // Posted when event ordinal 3 arrives. It swaps the setup container for the provisioning
    // message and finishes only if the session is no longer active; otherwise the page stays until
    // a finishing state or dialog ends it.
    public final Runnable mPostNetworkConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            // The post can run after the page has begun finishing, and returning early keeps it
            // from updating views of a page that is leaving.
            if (isFinishing()) {
                return;
            }

            Log.i(TAG, "Updating network connection status.");
            ((OOBEPageTransitionPolicy) getPageTransitionPolicyHelper()).restartPageViewTime();
            mProvisioningMessageView.setText(getString(R.string.provisioning_network_success));
            findView(R.id.setup_container).setVisibility(View.GONE);
            findView(R.id.provisioning_message_container).setVisibility(View.VISIBLE);

            // Finish if the provisioning session has already ended
            if (!((ProvisioningController) mProvisioningControllerWrapper.mProvisioningController)
                    .isProvisioningSessionActive()) {
                Log.d(TAG, "Finishing provisioning page as provisioning is ended.");
                finishPage();
            }
        }
    };

    // Held in a field so onPause can cancel a pending post by identity with removeCallbacks.
    public final Runnable mShowProvisioningSessionExpiryDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showProvisioningSessionExpiryDialog();
        }
    };

    /**
     * Local listener class to handle events, when invoked by lower layer.
     */
    public final IFfsProvisioningUpdateListener mFFSProvisioningUpdateListener =
        new IFfsProvisioningUpdateListener() {
            @Override
            public void onProvisioningStateUpdate(ProvisioningState provisioningState) {
                Log.i(TAG, "onProvisioningStateUpdate: " + provisioningState.toString());
                MetricsReporter.logCounterMetric("BuellerOOBE",
                        OOBEApplication.getInstance(), provisioningState.toString(), TAG);

                // Client metric for PROVISIONING_STATE
                Metric provisioningStateInfo = MetricInfo.PROVISIONING_STATE.getMetric();
                provisioningStateInfo.mAdditionalPivots.put("ProvisioningStateName",
                        provisioningState.toString());
                OOBEApplication.getInstance().getMinervaClient()
                        .recordCounter(provisioningStateInfo);

                // The dispatch uses the enum ordinal, so each case depends on the declaration
                // order of ProvisioningState; reordering the enum changes which branch runs.
                switch (provisioningState.ordinal()) {
                    // On failure, the page finishes with restart disabled only if the network was
                    // already connected. Otherwise the restart flag stays as it was, so a later
                    // ordinal-8 state can start a new session.
                    case 6:
                        Log.e(TAG, "Provisioning attempt failed");
                        // Check for the case where provisioning session has already established
                        // a network connection.
                        if (((ProvisioningController) mProvisioningControllerWrapper
                                .mProvisioningController).mIsConnectedToNetwork) {
                            Log.i(TAG, "Provisioning failure occurred after network connection. "
                                    + "Finish page");
                            mShouldRestartProvisioningUponFailure = false;
                            finishPage();
                        }
                        break;
                    // Ordinals 2 and 5 end the page directly; finishPage also unregisters the
                    // listener and clears the restart flag.
                    case 2:
                    case 5:
                        finishPage();
                        break;
                    // The restart happens only while the flag is set, so this state starts nothing
                    // after the user chose remote setup, pressed back, or the session-ended event
                    // arrived.
                    case 8:
                        if (mShouldRestartProvisioningUponFailure) {
                            getMetricsClient().recordCounter(
                                    MetricInfo.PROVISIONING_RESTARTED_UPON_FAILURE.getMetric());
                            Log.i(TAG, "Restart provisioning session");
                            mProvisioningControllerWrapper.startProvisioningSession(FfsMode.UGS);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProvisioningEvent(ProvisioningEvent provisioningEvent) {
                Log.i(TAG, "provisioning event : " + provisioningEvent);
                MetricsReporter.logCounterMetric("BuellerOOBE",
                        OOBEApplication.getInstance(), provisioningEvent.toString(), TAG);

                // Client metric for PROVISIONING_EVENT
                Metric provisioningStateInfo = MetricInfo.PROVISIONING_EVENT.getMetric();
                provisioningStateInfo.mAdditionalPivots.put("ProvisioningEventName",
                        provisioningEvent.toString());
                OOBEApplication.getInstance().getMinervaClient()
                        .recordCounter(provisioningStateInfo);

                // This switch is also ordinal-based and tied to the declaration order of
                // ProvisioningEvent; unlisted ordinals are only logged.
                switch (provisioningEvent.ordinal()) {
                    // Clearing the flag keeps an ordinal-8 state from restarting on its own; the
                    // user decides between skip and restart in the posted dialog instead.
                    case 1:
                        // provisioning session ended, no longer need to restart session
                        mShouldRestartProvisioningUponFailure = false;
                        mHandler.post(mShowProvisioningSessionExpiryDialogRunnable);
                        break;
                    // Ordinals 2 and 4 show the ethernet dialog straight from the callback, while
                    // ordinals 1 and 3 are posted to the handler.
                    case 2:
                    case 4:
                        showEthernetConnected();
                        break;
                    case 3:
                        mHandler.post(mPostNetworkConnectionRunnable);
                        break;
                    default:
                        Log.e(TAG, "Unhandled provisioning event: " + provisioningEvent);
                        break;
                }
            }
        };

    /**
     * On button press, setup continues with the remote instead.
     */
    public final View.OnClickListener mSetupWithRemoteButtonClickListener = view -> {
        // Remove listeners, stop provisioning and finish page when button is clicked
        Log.i(TAG, "Continue with remote setup flow");

        getMetricsClient().recordCounter(MetricInfo.SETUP_WITH_REMOTE_BUTTON_CLICKED.getMetric());

        // Emit CEVICHE metric for recording
        getCevicheMetricsHelper().emitActionClickEvent("setupDeviceWithRemoteAction");

        // The flag is cleared before the stop, so an ordinal-8 state that arrives while the
        // session stops is ignored rather than starting a new one.
        mShouldRestartProvisioningUponFailure = false;
        mProvisioningControllerWrapper.stopProvisioningSession();
        mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners
                .remove(mFFSProvisioningUpdateListener);

        finishPage();
    };

    /**
     * Check if page is already finishing and clean up listeners
     */
    public void finishPage() {
        // Let's just drop extra calls
        if (isFinishing()) {
            Log.w(TAG, "Page already finishing...");
            return;
        }

        // Clearing the flag and unregistering before finish() means no later state update can
        // restart a session or reach this page.
        mShouldRestartProvisioningUponFailure = false;
        mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners
                .remove(mFFSProvisioningUpdateListener);
        Log.i(TAG, "finishPage");
        finish();
    }

    // Built by UGSProvisioningPage_Factory. The controller wrapper and views are not bound here;
    // onActivityCreated binds them, and onResume depends on that having run.
    public UGSProvisioningPage(INavigationController navigationController,
                               IPageHelpers pageHelpers,
                               NetworkHelper networkHelper) {
        super(navigationController, "native_UserGuidedSetupPage", true, pageHelpers);
        OOBEApplication.getInstance();
        mNetworkHelper = networkHelper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken from the application, so this page shares one wrapper and its listener collection
        // with the rest of the app.
        mProvisioningControllerWrapper =
                OOBEApplication.getInstance().getProvisioningControllerWrapper();
        mProvisioningMessageView = (TextView) findView(R.id.provisioning_message_view);
        mDeviceIdView = (TextView) findView(R.id.device_id_view);
        // Appends the last four characters of the serial; for example, a serial ending in 7F3A
        // adds 7F3A. A serial shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        mDeviceIdView.append(Build.SERIAL.substring(Build.SERIAL.length() - 4));

        mSetupWithRemoteButton = (Button) findView(R.id.setup_with_remote_button);
        mSetupWithRemoteButton.setOnClickListener(mSetupWithRemoteButtonClickListener);
        mSetupWithRemoteButton.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ugs, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops provisioning and unregisters the listener, but it does not call finishPage
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "User clicked back. Clean up..");

            getMetricsClient().recordCounter(MetricInfo.BACK_BUTTON_CLICKED.getMetric());

            // User clicked the back button. Stop provisioning, then stop listening to its events
            mShouldRestartProvisioningUponFailure = false;
            mProvisioningControllerWrapper.stopProvisioningSession();
            mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners
                    .remove(mFFSProvisioningUpdateListener);
        }
        // Returning false reports the key as not consumed, even for back, so handling continues in
        // the caller.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels only a pending expiry-dialog post. The network runnable is left queued and
        // relies on its own isFinishing check.
        mHandler.removeCallbacks(mShowProvisioningSessionExpiryDialogRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A device with no FFS metadata is not offered provisioning: the page is skipped.
        if (!com.amazon.tv.ffsprovisioneeclientlib.Utils.isDeviceFFSMetadataPresent(DeviceInfo.getInstance())) {
            getMetricsClient().recordCounter(MetricInfo.PAGE_SKIPPED_UGS_UNSUPPORTED.getMetric());
            finishPage();
            return;
        }

        // The flag is set before the session starts, so a failure reported during startup can
        // already trigger a restart.
        mShouldRestartProvisioningUponFailure = true;
        // Registering before starting the session lets the page observe the session's first
        // updates. Each resume registers again, and onPause does not unregister.
        mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners
                .add(mFFSProvisioningUpdateListener);
        mProvisioningControllerWrapper.startProvisioningSession(FfsMode.UGS);

        // Ethernet may already be connected
        if (mNetworkHelper.isEthernetUp()) {
            Log.i(TAG, "Ethernet Connection Detected");
            showEthernetConnected();
        }
    }

    // Each call builds and shows a new dialog whose only button finishes the page. It is reached
    // both from onResume and from the event listener.
    public void showEthernetConnected() {
        AlertDialog.Builder alertDialog = Utils.getAlertDialog(getActivity());
        alertDialog.setTitle(R.string.ugs_ethernet_available_title);
        alertDialog.setMessage(R.string.ugs_ethernet_available_description);
        alertDialog.setPositiveButton(R.string.ugs_ethernet_available_continue,
                (dialogInterface, which) -> {
                    Log.i(TAG, "Ethernet Connected.. Finishing page");
                    finishPage();
                });
        alertDialog.create().show();
    }

    public final void showProvisioningSessionExpiryDialog() {
        // Guards against a post that runs after finishing has begun.
        if (isFinishing()) {
            // page is already finishing
            return;
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        // The dialog is not cancelable, so the user must pick skip or restart to leave it.
        builder.setTitle(R.string.ugs_page_provisioning_expiry_dialog_title)
            .setMessage(R.string.ugs_page_provisioning_expiry_dialog_message)
            .setCancelable(false)
            .setPositiveButton(
                R.string.ugs_page_provisioning_expiry_dialog_skip_button,
                (dialogInterface, which) -> {
                    Log.i(TAG, "User clicked skip");

                    getMetricsClient().recordCounter(MetricInfo
                            .SESSION_EXPIRY_DIALOG_SKIP_PAGE_CLICKED.getMetric());

                    // Emit CEVICHE metric for recording
                    getCevicheMetricsHelper().emitActionClickEvent("skipPageUponSessionExpiryAction");

                    finishPage();
                })
            .setNegativeButton(
                R.string.ugs_page_provisioning_expiry_dialog_restart_button,
                (dialogInterface, which) -> {
                    Log.i(TAG, "User clicked restart");

                    getMetricsClient().recordCounter(MetricInfo
                            .SESSION_EXPIRY_DIALOG_RESTART_BEACONING_CLICKED.getMetric());

                    // Emit CEVICHE metric for recording
                    getCevicheMetricsHelper().emitActionClickEvent("restartBeaconingUponSessionExpiryAction");

                    // Restart FFS provisioning session
                    mShouldRestartProvisioningUponFailure = true;
                    mProvisioningControllerWrapper.startProvisioningSession(FfsMode.UGS);
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Utils.setupAlertDialogAccessibilityDelegate(getActivity(), alertDialog);
    }

    static {
        TAG = Utils.getSafeTag(UGSProvisioningPage.class);
    }
}
