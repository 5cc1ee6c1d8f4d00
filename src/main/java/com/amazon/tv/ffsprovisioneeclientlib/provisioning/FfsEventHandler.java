/*
 * Receives provisioning updates from the FFS service through the Binder stub and turns them into
 * controller state, listener callbacks and counter metrics. onProvisionableServiceUpdated switches
 * on the ordinal of the update message and reads a parcelable from the update's data bundle under
 * a key that depends on the event. Advertising data goes to every registered
 * ProvisioningUpdateListener, and provisioning states become calls to
 * handleProvisioningStateUpdate. Wifi and registration outcomes log a metric, notify listeners
 * and, for wifi, set the controller's network flag. A reported provisioning method is stored as
 * the controller's security mode, while custom commands get a null response.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceUpdate;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import lombok.NonNull;

/**
 * Class implements provisioning event callbacks received from the FFS CBL task.
 */
public class FfsEventHandler extends ProvisionableServiceClientInterface.Stub {

    public static final String TAG = Utils.getSafeTag(FfsEventHandler.class.getSimpleName());

    /**
     * Every handled event casts this listener to ProvisioningController.FfsEventListener and reaches
     * the controller through its controller field. Any other IFfsEventListener implementation fails
     * with ClassCastException.
     */
    public final IFfsEventListener mIFfsEventListener;

    /**
     * Rejects null up front, so a missing listener fails at construction rather than later inside
     * a Binder callback.
     */
    public FfsEventHandler(@NonNull final IFfsEventListener iFfsEventListener) {

        if(iFfsEventListener == null) {
            throw new NullPointerException("iFfsEventListener");
        }

        mIFfsEventListener = iFfsEventListener;
    }

    /**
     * Receives CBL task update events and forwards them to the provisioning controller.
     *
     * @param provisionableServiceUpdate {@code ProvisionableServiceUpdate}
     * @throws RemoteException
     */
    @Override
    public void onProvisionableServiceUpdated(@NonNull final ProvisionableServiceUpdate provisionableServiceUpdate)
            throws RemoteException {

        if (provisionableServiceUpdate == null) {
            throw new NullPointerException("provisionableServiceUpdate");
        }

        // Event kinds are told apart by enum ordinal, so reordering that enum changes which branch
        // runs; ordinals 0 to 4 are handled and any other falls to the default log.
        Log.d(TAG, "Event received: " + provisionableServiceUpdate.getUpdateMessage());

        // Propagate the event to listeners.
        switch (provisionableServiceUpdate.getUpdateMessage().ordinal()) {
            // Ordinal 0: the whole data bundle is handed unchanged to each listener's
            // onAdvertisingStateUpdate, in list order.
            case 0: {
                final Bundle bundle = provisionableServiceUpdate.getData();
                for (final ProvisioningUpdateListener listener
                        : ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller.mProvisioningUpdateListeners) {
                    listener.onAdvertisingStateUpdate(bundle);
                }
                break;
            }
            case 1: {
                // Ordinal 1: the status parcelable stored under "status"; a missing status is only
                // logged and no state is forwarded to the controller.
                final ProvisioningStatus status = provisionableServiceUpdate.getData()
                        .getParcelable("status");

                if (status == null) {
                    Log.i(TAG, "Provisioning state: Unknown");
                } else {
                    final ProvisioningStatus.State state = status.getProvisioningState();

                    Log.i(TAG, "Provisioning state: " + state + ", status: " +
                            state.getString());

                    // Only state ordinals 2, 4, 5 and 6 are mapped, to started, success, failed
                    // and connected-to-provisioner; any other state, such as ordinal 3, is logged
                    // and ignored.
                    switch (state.ordinal()) {
                        case 2:
                            ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller
                                    .handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_STARTED);
                            break;
                        case 4:
                            ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller
                                    .handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_SUCCESS);
                            break;
                        case 5:
                            ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller
                                    .handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_FAILED);
                            break;
                        case 6:
                            ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller
                                    .handleProvisioningStateUpdate(ProvisioningState.CONNECTED_TO_PROVISIONER);
                            break;
                        default:
                            Log.i(TAG, "Unhandled provisioning status : " + state);
                            break;
                    }
                }
                break;
            }
            case 2: {
                // Ordinal 2: the wifi outcome stored under "details"; null details are logged and
                // skipped, leaving mIsConnectedToNetwork unchanged.
                final WifiConnectionDetails details = provisionableServiceUpdate.getData()
                        .getParcelable("details");

                if (details == null) {
                    Log.i(TAG, "Unknown wifi connection state ");
                } else {
                    final WifiConnectionDetails.State state = details.getConnectionState();
                    Log.i(TAG, "Wifi state: " + state + ", status: " +
                            state.getDescription());

                    switch (state.ordinal()) {
                        // Wifi state ordinal 4 counts as success: a metric built from
                        // "wifi_connection_success" is logged and each listener then gets the
                        // SSID.
                        case 4: {
                            final String ssid = details.getSsid();
                            final ProvisioningController controller =
                                    ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller;
                            ((MetricsReporter) controller.mMetricsReporter).logCounterMetric(
                                    ProvisioningController.TAG,
                                    controller.constructFfsModeStateMetric("wifi_connection_success"));
                            // Set before notifying, so the flag is already true while the
                            // listeners run.
                            controller.mIsConnectedToNetwork = true;
                            for (final ProvisioningUpdateListener listener : controller.mProvisioningUpdateListeners) {
                                listener.onWifiConnectionSuccess(ssid);
                            }
                            break;
                        }
                        // Ordinals 5 through 9 all count as failures: the metric name comes from
                        // the controller's helper given the failure label and the state's enum
                        // name, the controller is marked disconnected, and listeners get both SSID
                        // and state so they can tell the causes apart.
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9: {
                            final String ssid = details.getSsid();
                            final ProvisioningController controller =
                                    ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller;
                            ((MetricsReporter) controller.mMetricsReporter).logCounterMetric(
                                    ProvisioningController.TAG,
                                    ProvisioningController.access$800(controller, "wifi_connection_failed",
                                            state.name()));
                            controller.mIsConnectedToNetwork = false;
                            for (final ProvisioningUpdateListener listener : controller.mProvisioningUpdateListeners) {
                                listener.onWifiConnectionFailed(ssid, state);
                            }
                            break;
                        }
                    default:
                        Log.i(TAG, "Unhandled wifi connection state : " + state);
                        break;
                    }
                }
                break;
            }

            case 3: {
                // Ordinal 3: the registration outcome stored under "details"; unlike the other
                // branches, a null value here is logged as an error.
                final CBLRegistrationDetails details = provisionableServiceUpdate
                        .getData().getParcelable("details");

                if (details != null) {

                    final CBLRegistrationDetails.State state = details.getRegistrationState();

                    Log.i(TAG, "Registration state: " + state.getDescription());

                    switch (state.ordinal()) {
                        // Registration state ordinal 2 is success: one metric, then
                        // onRegistrationSucceeded on each listener; no controller field changes.
                        case 2: {
                            final ProvisioningController controller =
                                    ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller;
                            ((MetricsReporter) controller.mMetricsReporter).logCounterMetric(
                                    ProvisioningController.TAG,
                                    controller.constructFfsModeStateMetric("registration_success"));
                            for (final ProvisioningUpdateListener listener : controller.mProvisioningUpdateListeners) {
                                listener.onRegistrationSucceeded();
                            }
                            break;
                        }
                        // Ordinals 3 through 7 are failures: the HTTP code and state are logged,
                        // the state's enum name goes into the metric name, and listeners receive
                        // the state itself.
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            Log.e(TAG, "Error code: " + details.getHttpCode() +
                            ", State: " + details.getRegistrationState() +
                            ", Reason: " + details.getRegistrationState()
                                    .getDescription());

                            final ProvisioningController controller =
                                    ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller;
                            ((MetricsReporter) controller.mMetricsReporter).logCounterMetric(
                                    ProvisioningController.TAG,
                                    ProvisioningController.access$800(controller, "registration_failed",
                                            state.name()));
                            for (final ProvisioningUpdateListener listener : controller.mProvisioningUpdateListeners) {
                                listener.onRegistrationFailed(state);
                            }
                            break;
                        }
                        default:
                            Log.i(TAG, "Unhandled registration state : " + state
                                    .getDescription());
                    }
                } else {
                    Log.e(TAG, "Registration details is null");
                }
                break;
            }
            case 4: {
                // Ordinal 4: the security mode chosen for the session is stored on the controller
                // and replaces any earlier value; a missing value is reported through wtf and the
                // previous mode is kept.
                ProvisioningSessionOptionsBuilder.SecurityMode provisioningMethod =
                        provisionableServiceUpdate.getData()
                                .getParcelable("provisioningMethod");

                if (provisioningMethod != null) {

                    Log.i(TAG, "Provisioning method : " + provisioningMethod);

                    ((ProvisioningController.FfsEventListener) mIFfsEventListener).controller.mProvisioningSecurityMode =
                            provisioningMethod;
                    break;
                } else {
                    Log.wtf(TAG, "Provisioning method: Unknown");
                    break;
                }
            }
            default:
                Log.i(TAG, "Unhandled event : " + provisionableServiceUpdate
                        .getUpdateMessage());
                break;
        }
    }

    @Override
    public ProvisioningCommandResponse onCustomCommandReceived(ProvisioningCommand provisioningCommand)
            throws RemoteException {
        // Custom commands are not supported here; every command gets a null response.
        return null;
    }
}
