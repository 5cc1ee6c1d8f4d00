/*
 * Registers the device against a customer account with a link code through MAPAccountManager, and
 * deregisters it, turning MAP's asynchronous callbacks into blocking calls with CountDownLatch.
 * handleRegisterDeviceRequest deserializes the request, keeps it in mRequest and answers
 * COMPLETING_REGISTRATION at once. handleDeviceRegistration must run afterwards, because it reads
 * mRequest's link code and then waits for MAP's callback. mRegistrationDetails is shared by the
 * request handlers and the callbacks and is written under mRegistrationStateSync; each callback
 * result is also pushed to the ProvisionerSessionManager. After cleanUp, callbacks still release
 * their latch but no longer update state or notify the manager.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationRequest;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.CountDownLatch;

/**
 * Handles the data/requests related to CBL registration.
 */
public class CBLRegistrationAssistant {
    public static final String TAG = "CBLRegistrationAssistant";

    //This value indicates whether the account being registered should be registered as the
    // primary account or not.
    public static final boolean KEY_DEREGISTERALL_AND_REGISTER_THIS_AS_PRIMARY_ACCOUNT_VAL =
            true;

    //The value for this key is in "deregistration_metadata" subbundle under "cause" key.
    public static final String DEREG_CAUSE_KEY = "cause";
    /**
     * Sent as the "cause" value inside the "deregistration_metadata" sub-bundle built by
     * configureDeregistrationBundle.
     */
    public static final String DEREG_CAUSE = "REREGISTRATION";

    /**
     * Both registration callbacks send onRegistrationUpdated here, but only while mIsCleanedUp is
     * false.
     */
    public final ProvisionerSessionManager mProvisioningManager;
    public final Serializer mSerializer;
    public final MAPAccountManager mMapAccountManager;
    /**
     * Null until a request handler, a callback or getRegistrationDetails first sets it; each write
     * replaces the whole object under mRegistrationStateSync.
     */
    public CBLRegistrationDetails mRegistrationDetails;
    /**
     * A payload that fails to deserialize overwrites this with null, so a later
     * handleDeviceRegistration would have no link code to read.
     */
    public CBLRegistrationRequest mRequest;
    public final Object mRegistrationStateSync = new Object();

    /**
     * Set only by the deregistration onError callback, and nothing in this class clears it, so
     * every later register request is answered with status -10.
     */
    public boolean mFailedDeregistration = false;
    /**
     * Set true only on the onSuccess path taken before cleanUp.
     */
    public boolean mIsRegistrationSuccessful = false;
    /**
     * Checked by every MAP callback, so a result that arrives after cleanUp changes no details or
     * flags.
     */
    public boolean mIsCleanedUp = false;

    /**
     * Each latch starts at one and is replaced with a fresh latch before every registration or
     * deregistration starts, so an await waits only for the operation just started.
     */
    public CountDownLatch mRegistrationLatch = new CountDownLatch(1);
    public CountDownLatch mDeregistrationLatch = new CountDownLatch(1);

    /**
     * Constructor.
     * @param context for use by {@link MAPAccountManager}.
     * @param provisioningManager to notify of registration updates.
     * @param serializer to use for handling requests/responses
     */
    public CBLRegistrationAssistant(final Context context,
            final ProvisionerSessionManager provisioningManager,
            final Serializer serializer) {

        // Used to check for accounts, register with the link code and deregister the device.
        mMapAccountManager = new MAPAccountManager(context);

        mProvisioningManager = provisioningManager;
        mSerializer = serializer;
    }

    /**
     * @return true iff this device is already registered.
     */
    public boolean isDeviceRegistered() {
        // Counts the device as registered when at least one MAP account exists, while
        // getRegistrationDetails instead tests whether getAccount() is null.
        return !mMapAccountManager.getAccounts().isEmpty();
    }

    /**
     * Registers the device using the link code of the last registration request.
     * @return {@link CBLRegistrationDetails} of the response from the server.
     */
    public CBLRegistrationDetails handleDeviceRegistration() {
        WJLog.i(TAG, "handleDeviceRegistration");

        final Bundle bundle = new Bundle();
        bundle.putString("pre_authorized_link_code",
                         mRequest.getLinkCode());
        // Asks MAP to deregister every other account and make this one primary, because the
        // constant is true.
        bundle.putBoolean("deregisterall_register_this_as_primary",
                          KEY_DEREGISTERALL_AND_REGISTER_THIS_AS_PRIMARY_ACCOUNT_VAL);

        WJLog.d(TAG, "Attempting to register the device...");
        // A fresh latch is needed because a latch already counted down by an earlier run would
        // make the await below return at once with stale details.
        mRegistrationLatch = new CountDownLatch(1);
        // MAP answers on a callback rather than here; each callback path counts the latch down
        // once, whether or not cleanup has happened.
        mMapAccountManager.registerAccount(
                RegistrationType.WITH_LINK_CODE,
                bundle,
                new Callback() {
                    @Override
                    public void onSuccess(final Bundle data) {
                        WJLog.i(TAG, "onSuccess");

                        if (!mIsCleanedUp) {
                            // The details are written before onRegistrationUpdated so the manager
                            // receives REGISTRATION_COMPLETE rather than the earlier
                            // COMPLETING_REGISTRATION.
                            setRegistrationSuccessDetails();
                            mProvisioningManager.onRegistrationUpdated(mRegistrationDetails);
                            mIsRegistrationSuccessful = true;
                            WJLog.d(TAG, "Successfully registered the device!");
                        } else {
                            WJLog.e(TAG, "Cleaned up, but MAP Callback finished. Update will"
                                    + " not be sent to clients.");
                        }

                        // Counting down outside the cleanup check keeps the waiting caller from
                        // blocking forever after cleanUp.
                        mRegistrationLatch.countDown();
                    }

                    @Override
                    public void onError(final Bundle bundle) {
                        WJLog.i(TAG, "onError");

                        if (!mIsCleanedUp) {
                            // Bundle.getInt returns 0 when the key is absent, so a missing code
                            // still reaches the error mapping as 0.
                            final int errorCode =
                                    bundle.getInt("com.amazon.dcp.sso.ErrorCode");
                            final String errorMsg =
                                    bundle.getString("com.amazon.dcp.sso.ErrorMessage");
                            // Maps the MAP error to a state, e.g. NETWORK_FAILURE becomes
                            // REGISTRATION_FAILED_SERVER_NOT_REACHABLE, keeping the message and
                            // code in the details.
                            setRegistrationFailureDetailsUsingErrorCode(errorCode, errorMsg);
                            mProvisioningManager.onRegistrationUpdated(mRegistrationDetails);

                            WJLog.e(TAG, "Failed to register the device... ");
                        } else {
                            WJLog.e(TAG, "Cleaned up, but MAP Callback finished. Update will"
                                    + " not be sent to clients.");
                        }

                        mRegistrationLatch.countDown();
                    }
                }
        );
        try {
            // Blocks the calling thread with no timeout until one of the two callbacks runs.
            mRegistrationLatch.await();
        } catch (InterruptedException e) {
            // On interrupt the method falls through and returns whatever details are current,
            // which may still be COMPLETING_REGISTRATION.
            WJLog.e(TAG, "Registration latch was interrupted", e);
        }
        return mRegistrationDetails;
    }

    /**
     *  De-registers the device synchronously.
     */
    public void handleDeregisterDevice() {
        WJLog.i(TAG, "handleDeregisterDevice");

        // Awaiting only when a deregistration was started matters: the initial latch is never
        // counted down, so waiting on it with no MAP call in flight would block forever.
        boolean isDeregistrationStarted = false;
        if(isDeviceRegistered()) {
            isDeregistrationStarted = true;
            mDeregistrationLatch = new CountDownLatch(1);
            WJLog.i(TAG, "Attempting to deregister the device with deregistration reason...");
            // The callback comes first and the metadata bundle second, carrying the REREGISTRATION
            // cause.
            mMapAccountManager.deregisterDevice(new Callback(){

                @Override
                public void onError(Bundle data) {
                    if (!mIsCleanedUp) {
                        // Once set this blocks later register requests; a later successful
                        // deregistration does not clear it.
                        mFailedDeregistration = true;
                        WJLog.e(TAG, "Failed to deregister the device: " + data.toString());
                    } else {
                        WJLog.e(TAG, "Cleaned up, but MAP Callback finished. Will not mark "
                                + "that a registration failed.");
                    }

                    mDeregistrationLatch.countDown();
                }

                @Override
                public void onSuccess(Bundle data) {
                    WJLog.i(TAG, "Successfully deregistered the device!");

                    // Success counts down without touching mFailedDeregistration.
                    mDeregistrationLatch.countDown();
                }
            },configureDeregistrationBundle());
        } else {
            WJLog.d(TAG, "No accounts on device; skipping deregistration... ");
        }

        if(isDeregistrationStarted) {
            // If we are going to wait for results, do so.
            try {
                WJLog.d(TAG, "Deregistration Latch Await");
                mDeregistrationLatch.await();
            } catch (InterruptedException e) {
                WJLog.e(TAG, "Deregistration latch was interrupted", e);
            }
        }
    }

    /**
     * Builds a bundle of the form deregistration_metadata -> {cause: REREGISTRATION}.
     */
    private Bundle configureDeregistrationBundle() {
        WJLog.d(TAG, "configureDeregistrationBundle");
        Bundle deregReasonBundle = new Bundle();
        deregReasonBundle.putString(DEREG_CAUSE_KEY, DEREG_CAUSE);
        Bundle bundle = new Bundle();
        bundle.putBundle("deregistration_metadata", deregReasonBundle);
        return bundle;
    }

    /**
     * Serializes a {@link CBLRegistrationDetails} object to be returned to the paired device.
     * @return {@link ProvisioningCommandResponse} with the serialized {@link CBLRegistrationDetails}
     */
    public ProvisioningCommandResponse handleRefreshRegistrationStateRequest() {
        WJLog.i(TAG, "handleRefreshRegistrationStateRequest");

        // getRegistrationDetails fills in a state from MAP's accounts when no details exist yet,
        // so this payload is never built from null.
        final byte[] responsePayload = mSerializer.serialize(getRegistrationDetails());
        return new ProvisioningCommandResponse(
                ProvisioningCommands.REFRESH_CBL_REGISTRATION_DETAILS_UUID,
                0,
                responsePayload);
    }

    /**
     * Handles a request to register the device against a customer account.
     *
     * @param command a {@link ProvisioningCommand} containing the registration request.
     * @return a {@link ProvisioningCommandResponse}.
     */
    public ProvisioningCommandResponse handleRegisterDeviceRequest(
            final ProvisioningCommand command) {
        WJLog.i(TAG, "handleRegisterDeviceRequest: command=" + command);
        // Checked before deserializing, so a failed deregistration rejects every register command
        // even when its payload is valid.
        if(mFailedDeregistration) {
            // An earlier async deregistration failed; report it instead of accepting the request.
            WJLog.d(TAG, "A previous async deregistration attempt failed. Returning a response...");
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.REGISTER_WITH_CODE_BASED_LINKING,
                    -10);
        }

        final TypeToken<CBLRegistrationRequest> REGISTRATION_REQUEST_TYPE_TOKEN =
                new TypeToken<CBLRegistrationRequest>(){};
        // deserialize returns null instead of throwing, and the null is stored in mRequest.
        mRequest = deserialize(
                command.getData(),
                REGISTRATION_REQUEST_TYPE_TOKEN);
        if(null == mRequest) {
            // Status 3 reports an unreadable request payload and leaves the registration details
            // unchanged.
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.REGISTER_WITH_CODE_BASED_LINKING,
                    3);
        }

        synchronized (mRegistrationStateSync) {
            // Only the pending state is set here; the MAP registration itself happens later in
            // handleDeviceRegistration.
            mRegistrationDetails = new CBLRegistrationDetails(
                    CBLRegistrationDetails.State.COMPLETING_REGISTRATION);
            WJLog.d(TAG, "Updated registration-details: " + mRegistrationDetails);
        }

        // The details were just set, so the payload always reports COMPLETING_REGISTRATION.
        final byte[] responsePayload = mSerializer.serialize(getRegistrationDetails());
        return new ProvisioningCommandResponse(
                ProvisioningCommands.REGISTER_WITH_CODE_BASED_LINKING,
                0,
                responsePayload);
    }

    /**
     * Cleans up the assistant; MAP callbacks arriving afterwards no longer update clients.
     */
    public void cleanUp() {
        // Only sets the flag; it neither cancels an in-flight MAP call nor releases a waiting
        // latch, which still waits for its callback.
        mIsCleanedUp = true;
    }

    private CBLRegistrationDetails getRegistrationDetails() {
        synchronized (mRegistrationStateSync) {
            // Lazy fill: with no details yet, the state comes from MAP, e.g. getAccount()
            // returning null gives NOT_REGISTERED.
            if (null == mRegistrationDetails) {
                CBLRegistrationDetails.State state = (
                        mMapAccountManager.getAccount() == null ?
                                CBLRegistrationDetails.State.NOT_REGISTERED :
                                CBLRegistrationDetails.State.REGISTRATION_COMPLETE);
                mRegistrationDetails = new CBLRegistrationDetails(state);
                WJLog.d(TAG, "Updated registration-details: " + mRegistrationDetails);
            }
            return mRegistrationDetails;
        }
    }

    /**
     * Groups MAP errors into states; the four authentication and request errors all become
     * REGISTRATION_FAILED_TOKEN_INVALID.
     */
    private CBLRegistrationDetails.State getRegistrationState(int errorCode) {
        MAPAccountManager.RegistrationError registrationError =
                MAPAccountManager.RegistrationError.fromValue(errorCode);

        switch (registrationError){
            case AUTHENTICATION_CHALLENGED:
            case AUTHENTICATION_FAILED:
            case BAD_REQUEST:
            case BAD_SECRET:
                return CBLRegistrationDetails.State.REGISTRATION_FAILED_TOKEN_INVALID;

            case NETWORK_FAILURE:
                return CBLRegistrationDetails.State.REGISTRATION_FAILED_SERVER_NOT_REACHABLE;

            // A registration that fails because the account already exists is still reported as
            // complete, but with MAP's error message and code attached.
            case ACCOUNT_ALREADY_EXISTS:
                return CBLRegistrationDetails.State.REGISTRATION_COMPLETE;

            // Any error not listed above, including codes fromValue cannot match, becomes
            // REGISTRATION_FAILED_OTHER.
            default:
                return CBLRegistrationDetails.State.REGISTRATION_FAILED_OTHER;
        }
    }

    private void setRegistrationFailureDetailsUsingErrorCode(Integer errorCode,
                                                             String errorMsg) {
        // onError passes an autoboxed int, which is never null, so this check only matters for
        // other callers.
        if (errorCode == null) {
            throw new IllegalArgumentException("errorCode can not be null");
        }

        synchronized (mRegistrationStateSync) {
            WJLog.i(TAG, "registerResultReady: errorCode=" + errorCode + ", msg=" + errorMsg);

            final CBLRegistrationDetails.State state = getRegistrationState(errorCode);
            mRegistrationDetails = new CBLRegistrationDetails(state, errorMsg, errorCode);
            WJLog.d(TAG, "Updated registration-details: " + mRegistrationDetails);
        }
    }

    private void setRegistrationSuccessDetails() {
        synchronized (mRegistrationStateSync) {
            mRegistrationDetails = new CBLRegistrationDetails(
                CBLRegistrationDetails.State.REGISTRATION_COMPLETE, null, null);
            WJLog.d(TAG, "Updated registration-details: " + mRegistrationDetails);
        }
    }

    /**
     * Any exception from the serializer is logged and becomes null, which the callers answer with
     * status 1 or 3 instead of letting it propagate.
     */
    private <T> T deserialize(final byte[] payload, final TypeToken<T> typeToken) {
        try {
            return mSerializer.deserialize(payload, typeToken);
        } catch (Exception exception) {
            WJLog.e(TAG, "Error deserializing payload for "+typeToken+": "+exception.getMessage());
            return null;
        }
    }
}
