package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.account.SendRemoteControlDsnService;
import com.amazon.tv.util.BreadCrumbRibbon;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.util.TrackedRunnable;
import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;
import com.amazon.tv.view.IconTextView;
import com.amazon.tv.view.ShimmerTextView;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

/**
 * Base page for signing in to an account. It implements Callback to receive the registration
 * results. The flow is signIn, which posts a registration timeout, then onSuccess or onError, then
 * the user location fetch with its own timeout, then finalizePage.
 */
public abstract class AccountPageBase extends Page implements Callback {
    /*
     * TAG tag for logging
     */
    public final static String TAG = AccountPageBase.class.getSimpleName();
    /*
     * The delay between sign in attempts.
     */
    private static final int SIGNIN_RETRY_DELAY_IN_MS = 500;
    /*
     * The maximum number of sign in retries. Once these attempts are exhausted it is deemed
     * that we have failed to sign in.
     */
    private static final int MAX_SIGN_IN_RETRIES = 10;
    /*
     *  Time in ms before we assume registration failed
     */
    protected static final int REGISTRATION_TIMEOUT_MS = 20000;
    /*
     *  Time in ms before we assume that getting the user location failed.
     */
    protected static final int GET_USER_LOCATION_TIMEOUT_MS = 20000;
    /*
     * Permission needed for the broadcast when user location has changed
     */
    private static final String RECEIVE_USER_LOCATION_CHANGED_PERMISSION = "com.amazon.tv.oobe.RECEIVE_USER_LOCATION_CHANGED";
    /**reference to the application*/
    private OOBEApplication mApplication;
    /*
     * This handler is used to start sign in and get user location timeouts.
     */
    public final Handler mHandler = new Handler();
    /*
     * Runnable used to timeout registration in case it takes too long
     */
    private final RegistrationTimeoutRunnable mRegistrationTimeoutRunnable = new RegistrationTimeoutRunnable();
    /*
     * Runnable used to timeout getting user location in case it takes too long.
     */
    private final GetUserLocationTimeoutRunnable mGetUserLocationTimeoutRunnable = new GetUserLocationTimeoutRunnable();
    /*
     * Whether the post-registration steps still have to run for a registered account
     */
    public boolean mNeedToSetPfm = true;
    /*
     * Count the number of auto sign in retries
     */
    private int mSignInRetries = 0;
    /*
     * The Hurley hint (prompting the user to skip forward or try a different network)
     */
    private IconTextView mHurleyHint;
    /*
     * The "wait message" (made up of ShimmerTextView)
     */
    private ShimmerTextView mWaitMessage;
    /*
     * Logo shown together with the wait message
     */
    private View mWaitLogo;
    /*
     * The breadcrumb ribbon shown at the top of the page
     */
    private BreadCrumbRibbon mBreadCrumbRibbon;
    /*
     * When rendering the top ribbon while working on the sign in process
     * mRibbonBackground will be hidden instead of the numbered ribbon.
     */
    private View mRibbonBackground;
    /*
     * The account manager
     */
    private MAPAccountManager mAccountManager;
    /*
     * Tracks if the user is currently registered and already has an account.
     */
    protected boolean mIsRegistered;
    /*
     * A wait message to show again once the view is created.
     */
    private CharSequence mWaitMessageToShow;
    /*
     * When this field is set failed sign ins are retried until the retry count is exhausted.
     */
    protected boolean mSignInWithRetriesEnabled;
    /*
     * Bundle that contains user provided sign in details, may be null.
     */
    protected Bundle mSignInDetails;
    /*
     * Handles network connectivity changes
     */
    private ConnectivityReceiver mConnectivityReceiver;
    /*
     * Indicates whether connectivity receiver is registered for broadcast intents
     */
    private boolean mConnectivityReceiverRegistered;

    /*
     * Constructor
     */
    public AccountPageBase(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form.
     */
    public AccountPageBase(final INavigationController navigationController,
            final IPageHelpers pageHelpers) {
        super(navigationController, pageHelpers);
    }

    /*
     * Returns the wait message views
     */
    protected ShimmerTextView getWaitMessageTextView() {
        return mWaitMessage;
    }

    /**
     * 
     * @return Returns the breadcrumb ribbon
     */
    protected BreadCrumbRibbon getBreadCrumbRibbon() {
        return mBreadCrumbRibbon;
    }

    
    protected MAPAccountManager getAccountManager() {
        return mAccountManager;
    }
    
    /*
     * Are we working to sign in and/or getting the user location?
     */
    public boolean isSigningIn() {
        return isRegistering() || isGettingUserLocation();
    }
    
    /*
     * Are we working on registration?
     */
    public boolean isRegistering() {
        // Whether the timeout runnable is posted is the only "registering" flag. Cancelling the
        // timeout ends the state, so a later onSuccess or onError is ignored.
        return mRegistrationTimeoutRunnable.isPosted();
    }
    
    /*
     * Are we working on getting user location?
     */
    public boolean isGettingUserLocation() {
        return mGetUserLocationTimeoutRunnable.isPosted();
    }
    
    
    /**
     *
     * @return True if we have  a primary account registered, false otherwise
     */
    protected boolean hasPrimaryAccount() {
        return mAccountManager.getAccount() != null;
    }

    protected void cleanUp() {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These are kept across view recreation and fetched only once.
        if (mApplication == null) {
            mApplication = (OOBEApplication)getActivity().getApplication();
        }
        if (mAccountManager == null) {
            mAccountManager = mApplication.getMapAccountManager();
        }

        mWaitMessage = (ShimmerTextView) findView(R.id.account_wait_message);
        mWaitMessage.setText(getString(R.string.account_connecting_mask,
            ResourceMgr.getInstance(mApplication).getString(ResourceMgr.Resource.URI_AMAZON_WEBSITE)));
        mWaitLogo = findView(R.id.account_wait_logo);
        mRibbonBackground = findView(R.id.account_background);
        mBreadCrumbRibbon = (BreadCrumbRibbon) findView(R.id.title_ribbon_layout);

        mHurleyHint = (IconTextView) findView(R.id.account_hurley_hint);
        
        mIsRegistered = hasPrimaryAccount();   
        mConnectivityReceiver = new ConnectivityReceiver();
        mBreadCrumbRibbon.setItemNumberVisiblity(View.GONE);
        mBreadCrumbRibbon.display(false);

        // A wait message set earlier is reapplied after the view is recreated. Calling
        // setWaitMessage stores it again.
        if (mWaitMessageToShow != null) {
            setWaitMessage(mWaitMessageToShow);
        } else if (mIsRegistered && mNeedToSetPfm) {
            Log.i(TAG, "Setting PFM now that we have a primary account registered");
            setUserInteractionEnabled(false);
            onRegistrationSucceeded();
        } else if (!mIsRegistered && mSignInDetails != null) {
            setUserInteractionEnabled(false);
        } else {
            setUserInteractionEnabled(true);
        }
    }

    /*
     * Shows the hint to skip forward or to switch networks when applicable and no wait message is visible.
     */
    public void showAndUpdateHurleyHint(final boolean show)
    {
        if (!isFinishing()) {
            String text = null;
            if (mIsRegistered) {
                text = getString(R.string.account_skip_forward);
            } else if (!isEthernetConnected()) {
                text = getString(R.string.account_switch_networks);
            }
            // The hint shows only when it was asked for, a text applies, and no wait message is
            // visible. Being registered takes precedence over the network hint.
            final int hint = show && text != null && mWaitMessage.getVisibility() != View.VISIBLE? View.VISIBLE : View.GONE;
            if (text != null) {
                mHurleyHint.setText(text);
            }
            mHurleyHint.setVisibility(hint);
        }
    }
    
    private void registerConnectivityReceiver() {
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mConnectivityReceiver, filter);
        mConnectivityReceiverRegistered = true;
    }
    
    private void deRegisterConnectivityReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards it.
        if (mConnectivityReceiverRegistered && mConnectivityReceiver != null) {
            getActivity().unregisterReceiver(mConnectivityReceiver);
            mConnectivityReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();    
        // The receiver is only registered between onResume and onPause.
        registerConnectivityReceiver();
    }
    
    @Override
    public void onPause() {
        super.onPause();        
        deRegisterConnectivityReceiver();        
    }
    

    @Override
    public boolean skippingForward(final OOBEMultipageActivity oobe)
    {
        // The page is skipped only after the post-registration steps are done and a primary
        // account exists.
        return !forceRegistration() && !mNeedToSetPfm && hasPrimaryAccount();
    }
    
    @Override
    public boolean skipWhenRewinding()
    {
        return hasPrimaryAccount();
    }

    /**
     * Starts the sign in and its registration timeout.
     */
    protected void signIn()
    {
        // The controls are hidden for as long as the sign in runs.
        setUserInteractionEnabled(false);

        // cancel any pending timeouts before restarting the registration timeout
        mRegistrationTimeoutRunnable.cancel(mHandler);
        mGetUserLocationTimeoutRunnable.cancel(mHandler);
        // if the registration doesn't succeed or fail before the timeout we will bail out.
        mRegistrationTimeoutRunnable.post(mHandler, REGISTRATION_TIMEOUT_MS);

    }
    
    /*
     * Sets up the page for sign in with retry
     */
    protected void signInWithRetries()
    {
        mSignInWithRetriesEnabled = true;
        signIn();
    }
    
    protected void setUserInteractionEnabled(final boolean enabled)
    {
        final int layoutVisibility = enabled ? View.VISIBLE : View.GONE;
        mBreadCrumbRibbon.setVisibility(layoutVisibility);

        if (enabled) {
            mWaitLogo.setVisibility(View.GONE);
            mWaitMessage.setVisibility(View.GONE);
            mRibbonBackground.setVisibility(View.VISIBLE);
            // Enabling interaction discards any stored wait message, so it is not reapplied after
            // the view is recreated.
            mWaitMessageToShow = null;
        } else {
            mWaitLogo.setVisibility(View.VISIBLE);
            mWaitMessage.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the background's layout space, while the ribbon itself is GONE.
            mRibbonBackground.setVisibility(View.INVISIBLE);
        }
        
        showAndUpdateHurleyHint(enabled);
    }

    /**
     * Called once registration is complete; fetches the user location.
     */
    protected void onRegistrationSucceeded() {
        
        final Activity activity = getActivity();
        if (isFinishing() || activity == null) {
            return;
        }
        // The order matters here. Cancelling first makes repeated success or error callbacks
        // no-ops. Posting the location timeout makes isGettingUserLocation true, which the fetch
        // callback requires before it does anything.
        mRegistrationTimeoutRunnable.cancel(mHandler);
        mGetUserLocationTimeoutRunnable.post(mHandler, GET_USER_LOCATION_TIMEOUT_MS);
        
        UserLocationManager.FetchFromMAPFinishedCallback getLocationCallback = new UserLocationManager
                .FetchFromMAPFinishedCallback() {
                    
                @Override
                public void onFetchFromMAPFinished(final UserLocation userLocation,
                        final String countryCode, final boolean networkError) {
                    // Only perform the following work if we haven't already timed out getting the user location
                    if (isGettingUserLocation()) {
                        if (networkError) {
                            mGetUserLocationTimeoutRunnable.cancel(mHandler);
                            mNavigationManager.showNetworkError(AccountPageBase.this);
                        } else {
                            onGetUserLocationFinished(userLocation);
                        }
                    }                    
                }
            };

        final UserLocationManager userLocationManager = UserLocationManager.sInstance;
        userLocationManager.fetchFromMAP(getLocationCallback);
    }
    
    
    /**
     * When we fail to sign in for any reason we call this to allow the user to try again.
     */
    private void onRegistrationFailed(final Bundle data) {
        onRegistrationFailed(data, new OOBERegistrationError(data));
    }

    private void onRegistrationFailed(final Bundle data, final OOBERegistrationError error) {
        mRegistrationTimeoutRunnable.cancel(mHandler);
        final MAPAccountManager.RegistrationError e;
        if (data != null) {
            e = MAPAccountManager.RegistrationError.fromValue(data.getInt("com.amazon.dcp.sso.ErrorCode"));
        } else {
            e = MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED;
        }

        // The outcome is handled on mHandler's thread at a later time, so isFinishing is checked
        // again there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                onRegistrationFailed(error);
                if (e == MAPAccountManager.RegistrationError.NETWORK_FAILURE) {
                    mNavigationManager.showNetworkError(AccountPageBase.this);
                } else {
                    setUserInteractionEnabled(true);
                    showSignInFailureMessage(e);
                }
            }
        });        
    }
    
    /*
     * @see com.amazon.identity.auth.device.api.Callback#onSuccess(android.os.Bundle)
     */
    @Override
    public void onSuccess(final Bundle data) {
        if(isRegistering()) {
            onRegistrationSucceeded();
        }
    }
    
    /**
     * 
     * @param data - may be null
     */
    @Override
    public void onError(final Bundle data) {
        if (isRegistering()) {
            // An error with a primary account already present is handled the same as success.
            if(hasPrimaryAccount()) {
                Log.e(TAG, "Received error on Registration callback but we have a primary account to work with hence considering Registration success");
                onRegistrationSucceeded();
            } else {
                if (mSignInWithRetriesEnabled) {
                    // Up to MAX_SIGN_IN_RETRIES extra attempts, so 11 in all, each 500 ms after
                    // the error. The registration timeout stays posted during the delay until
                    // signIn restarts it. A single attempt can still end by the 20000 ms timeout,
                    // which fails without retrying.
                    if (mSignInRetries < MAX_SIGN_IN_RETRIES) {
                        mSignInRetries++;
                        mHandler.postDelayed(mSignInRunnable, SIGNIN_RETRY_DELAY_IN_MS);            
                    } else {
                        if (Log.isLoggable(TAG, Log.WARN)) {
                            Log.w(TAG, "We failed to sign in after " + mSignInRetries + " attempts. Needs Investigation");
                        }
                        // The count is reset so a later sign in gets the full number of retries
                        // again.
                        mSignInRetries = 0;
                        onRegistrationFailed(data);
                    }
                } else {
                    onRegistrationFailed(data);
                }
            }    
        }        
    }

    private void onGetUserLocationFinished( final UserLocation userLocation) {
        // The timeout is cancelled first so isGettingUserLocation turns false and any later fetch
        // callback is ignored.
        mGetUserLocationTimeoutRunnable.cancel(mHandler);
        // It is possible that we get a status callback after a timeout. In this case
        // we would have already called finish() so calling it again would be fine.
        if (!isFinishing()) {
            final Intent intent = UserLocation.createUserLocationChangedIntent(userLocation);
            
            // Only receivers holding this permission get the broadcast.
            getActivity().sendBroadcast(intent, RECEIVE_USER_LOCATION_CHANGED_PERMISSION);
            
            // These UI updates and restartMinTime come before finalizePage, because finalizePage
            // calls finish.
            cleanUp();
            mWaitMessage.setText(R.string.account_signed_in);
            mWaitMessage.clearAnimation();
            // Restart the minimum time for showing the message.
            getNavigationManager().restartMinTime();
            finalizePage();

            // The service is started from the application context, so it does not depend on the
            // page that just finished.
            final Intent sendDsnService = new Intent(mApplication, SendRemoteControlDsnService.class);
            mApplication.startService(sendDsnService);
        }
    }
    
    /**
     * Why a registration failed: the sign-in service's error from its error bundle, or one of the
     * timeouts the page itself detects (these carry no service error and are compared by identity).
     */
    public static class OOBERegistrationError {
        public static final OOBERegistrationError MAP_TIMEOUT_ERROR =
                new OOBERegistrationError((MAPAccountManager.RegistrationError) null);
        public static final OOBERegistrationError LINK_CODE_REGISTRATION_TIMEOUT_ERROR =
                new OOBERegistrationError((MAPAccountManager.RegistrationError) null);

        public final MAPAccountManager.RegistrationError mMAPError;

        /**
         * @param data the error bundle of the sign-in service; may be null
         */
        public OOBERegistrationError(final Bundle data) {
            this(data != null
                    ? MAPAccountManager.RegistrationError.fromValue(data.getInt("com.amazon.dcp.sso.ErrorCode"))
                    : MAPAccountManager.RegistrationError.AUTHENTICATION_FAILED);
        }

        private OOBERegistrationError(final MAPAccountManager.RegistrationError mapError) {
            mMAPError = mapError;
        }

        public boolean isNetworkError() {
            return mMAPError == MAPAccountManager.RegistrationError.NETWORK_FAILURE;
        }

        @Override
        public String toString() {
            if (this == MAP_TIMEOUT_ERROR) {
                return "MAP_TIMEOUT_ERROR";
            } else if (this == LINK_CODE_REGISTRATION_TIMEOUT_ERROR) {
                return "LINK_CODE_REGISTRATION_TIMEOUT_ERROR";
            }
            return String.valueOf(mMAPError);
        }
    }

    /**
     * Told of every failed registration, before the failure is shown.
     */
    public void onRegistrationFailed(final OOBERegistrationError error) {}

    /**
     * A page that must register even when a primary account exists is never skipped forward.
     */
    public boolean forceRegistration() {
        return false;
    }

    /*
     * A subclass may override this if it sets up custom text messages for registration errors
     */
    protected void showSignInFailureMessage(final MAPAccountManager.RegistrationError e) {}

    /*
     * Fails the registration when it takes too long.
     */
    private class RegistrationTimeoutRunnable extends TrackedRunnable {
        @Override
        protected void onRun() {
            try {
                if (!isFinishing()) {
                    Log.w(TAG, "Registration timed out");
                    onRegistrationFailed((Bundle) null, OOBERegistrationError.MAP_TIMEOUT_ERROR);
                }
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
            }
        }
    }
    
    /*
     * Finishes without a user location when getting it takes too long.
     */
    private class GetUserLocationTimeoutRunnable extends TrackedRunnable {
        @Override
        protected void onRun() {
            try {
                if (!isFinishing()) {
                    Log.w(TAG, "Get user location timed out");
                    // When the fetch times out, the page still finishes, with a null location.
                    onGetUserLocationFinished(null);
                }            
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
            }
        }
    };
    
    /* 
     * The post-registration steps are not repeated after rewinding
     */
    @Override
    public void onRewind(final Context context)
    {
        super.onRewind(context);        
        // After a rewind, onActivityCreated does not rerun the post-registration steps, and
        // skippingForward can return true.
        mNeedToSetPfm = false;
    }
    
    /*
     * Handles network connectivity changes
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!isFinishing()) {
                final String action = intent.getAction();
                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {     
                    // The hint is refreshed because the ethernet state it depends on may have
                    // changed.
                    showAndUpdateHurleyHint(true);
                    //call network helper to check the network connectivity and initiate next page
                    getNetworkHelper().checkInternet();
                }
            }
        }    
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // While finishing, every key is reported as handled.
        boolean handledKey = true;

        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is consumed only while ethernet is connected. Otherwise it is passed on.
                handledKey = isEthernetConnected();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && mIsRegistered) {
                // Fast forward only skips when registered. The minimum display time is cancelled
                // so finish is not held back.
                mNavigationManager.cancelMinTime();
                finish();
            } else {
                handledKey = false;
            }
        }

        return handledKey;
    }
    
    private final Runnable mSignInRunnable = new Runnable() {
        @Override
        public void run() {
            // The page may have finished during the 500 ms retry delay.
            if (!isFinishing()) {
                signIn();
            }
        }
    };

    /*
     * Called when sign in flow is complete just before we finish this page.
     * A subclass may override this but it should still call finalizePage in the base
     * class.
     */
    protected void finalizePage() {
        // The sign in state is reset so a reused page does not rerun the post-registration steps
        // or keep an old retry count.
        mWaitMessageToShow = null;
        mNeedToSetPfm = false;
        mSignInWithRetriesEnabled = false;
        mSignInRetries = 0;
        finish();
    }

    /**
     * A network error Ok button has been pressed and the error pages can now clean up.
     */
    @Override
    public void onNetworkErrorBackToConfig() {
        mNavigationManager.restartWithNext(this);
    }

    /**
     * The "Try again" button has been pressed in the error screen.
     *
     * A subclass must override this and decide how to retry.
     */
    @Override
    public abstract void onNetworkErrorRetry();

    public void setWaitMessage(CharSequence message) {
        // The message is kept so onActivityCreated can restore it after the view is recreated.
        mWaitMessageToShow = message;
        mWaitMessage.setText(message);
        setUserInteractionEnabled(false);
    }
}
