/*
 * Sets up the default experience by enabling non-member mode. When the activity is created, a
 * registered account is first deregistered with cause REREGISTRATION, and NonMemberSetupTask runs
 * only from that listener; an unregistered account goes straight to the task. The task shows the
 * loading dots and calls NonMemberMode.enable off the main thread. On success it starts a timed
 * user-location fetch and updates the application's mode flags. On failure it shows a dialog that
 * pops the back stack. The location callback acts only while the timeout runnable still reports
 * mIsPosted, so a response that arrives after that flag is cleared is dropped.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.Constants;
import com.amazon.tv.oobe.DeRegisterHelper;
import com.amazon.tv.oobe.GetUserLocationTimeoutRunnable;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.nonmember.NonMemberMode;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;
import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;

import java.util.concurrent.TimeUnit;

/**
 * Handles set up of default experience by enabling non-member mode.<br>
 * But first, check if device was already registered.
 * If so, deregister it before doing default setup.
 */
@SuppressLint("ValidFragment")
public class DefaultExperienceSetupPage extends Page
        implements NetworkErrorPage.NetworkErrorRetryCallback {

    /**
     * 20 seconds becomes 20000 ms, which is later narrowed to int for posting and fits without
     * loss.
     */
    public static final long GET_USER_LOCATION_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);
    /**
     * Read once in onActivityCreated to choose between deregistering first and starting setup
     * directly.
     */
    public AccountHelper mAccountHelper;
    /**
     * The timeout runnable is posted to and canceled from this one instance, so both calls must
     * use the same handler.
     */
    public final Handler mHandler = new Handler();
    /**
     * Built with this page passed twice plus the error handler; its mIsPosted flag gates the
     * location callback in onPostExecute.
     */
    public final GetUserLocationTimeoutRunnable mGetUserLocationTimeoutRunnable;
    public final NetworkErrorHandler mNetworkErrorHandler;
    /**
     * Bound in onActivityCreated before any task starts, because onPreExecute and onPause both
     * call it.
     */
    public LoadingDotsView mLoadingDotsView;

    public DefaultExperienceSetupPage(INavigationController navigationController,
                                      IPageHelpers pageHelpers,
                                      AccountHelper accountHelper,
                                      NetworkErrorHandler networkErrorHandler) {
        // Registers this page under its fixed page name, passing true and the shared helpers to
        // Page.
        super(navigationController, "native_DefaultExperienceSetupPage", true, pageHelpers);
        mAccountHelper = accountHelper;
        mGetUserLocationTimeoutRunnable =
                new GetUserLocationTimeoutRunnable(this, networkErrorHandler, this);
        mNetworkErrorHandler = networkErrorHandler;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be assigned before either branch below starts the task, since the task's
        // onPreExecute uses it at once.
        mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        if (mAccountHelper.isRegistered()) {
            Bundle args = new Bundle();
            args.putString("cause", Constants.DeregistrationCause.REREGISTRATION.name());
            // The status passed to the listener is ignored, so non-member setup runs whether or
            // not deregistration succeeded.
            DeRegisterHelper.deRegisterAccount(getActivity(), new DeRegisterHelper.DeRegistrationStatusListener() {
                @Override
                public void onDeRegistrationComplete(boolean status) {
                    new NonMemberSetupTask(getActivity()).execute();
                }
            }, args, null);
        } else {
            new NonMemberSetupTask(getActivity()).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_default_experience_setup_page, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for any key Utils.isBackKey accepts, which marks it handled so back cannot
        // leave the page during setup; other keys return false and pass on.
        return Utils.isBackKey(keyCode);
    }

    @Override
    public void onNetworkErrorRetry() {
        Log.i(TAG, "Network error retry has been clicked");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the dot animation whenever the page pauses, including while the task is still
        // running.
        mLoadingDotsView.stopLoading();
    }

    /**
     * A non-static inner task, so it reads the page's fields and calls getActivity(),
     * getResources() and finish() on the enclosing fragment.
     */
    public class NonMemberSetupTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The context given at construction; NonMemberMode, the routing service start and both
         * counter metrics use it.
         */
        public Context mContext;

        public NonMemberSetupTask(Context context) {
            mContext = context;
        }

        @Override
        public void onPreExecute() {
            mLoadingDotsView.startLoading();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean status;
            NonMemberMode nonMemberMode = new NonMemberMode(mContext);
            Log.i(TAG, "Initiating default setup");
            try {
                // The country of purchase comes from the application singleton at the moment the
                // task runs.
                status = nonMemberMode.enable(OOBEApplication.getInstance().getCountryOfPurchase());
            } catch (Exception e) {
                status = false;
            }
            return Boolean.valueOf(status);
        }

        @Override
        public void onPostExecute(Boolean status) {
            // Computed once before branching, so the success and failure click-stream metrics
            // report the same page type.
            String pageType = Utils.getPageType((OOBEMultipageActivity) getActivity(),
                    "ExperienceSelectionPage");
            if (status) {
                Log.i(TAG, "Default setup succeeded!");

                // Start the 20s long wait for the user location.  Once the location
                // is fetched, successfully or not, the wait will be canceled.
                Log.i(TAG, "Starting location timeout");
                // Posted before the fetch starts, so mIsPosted is already set when the callback
                // checks it; a callback delivered before this line would be discarded.
                mGetUserLocationTimeoutRunnable.post(mHandler,
                        (int) GET_USER_LOCATION_TIMEOUT_MS);

                Log.i(TAG, "Fetching location from MAP");
                UserLocationManager
                        .sInstance
                        .fetchFromMAP(new UserLocationManager.FetchFromMAPFinishedCallback() {
                            @Override
                            public void onFetchFromMAPFinished(UserLocation location,
                                                               String deviceName,
                                                               boolean isNetworkError) {
                                Log.i(TAG, "Got location");

                                // Do nothing if the timeout runnable is no longer posted
                                if (!mGetUserLocationTimeoutRunnable.mIsPosted) {
                                    return;
                                }

                                Log.i(TAG, "Parsing location response");
                                // A network error cancels the timeout and shows the network error
                                // page for this page; finish() is not called on this path.
                                if (isNetworkError) {
                                    Log.w(TAG, "Network error; Cancelling location timeout");
                                    mGetUserLocationTimeoutRunnable.cancel(mHandler);
                                    mNetworkErrorHandler.showNetworkError(DefaultExperienceSetupPage.this);
                                } else {
                                    Log.i(TAG, "Cancelling location timeout");
                                    mGetUserLocationTimeoutRunnable.cancel(mHandler);
                                    Log.i(TAG, "Sending user location changed broadcast.");
                                    // The second argument is a receiver permission, so only
                                    // receivers holding it get the location broadcast.
                                    OOBEApplication
                                            .getInstance()
                                            .sendBroadcast(
                                                    UserLocation.createUserLocationChangedIntent(location),
                                                    "com.amazon.tv.oobe.RECEIVE_USER_LOCATION_CHANGED");
                                    // Marketplace and residence values are logged only on non-user
                                    // builds.
                                    if (!com.amazon.tv.util.Utils.isUserBuild()) {
                                        Log.d(TAG, "Account registered => pfm:"
                                                + location.mPreferredMarketplace
                                                + " cor:" + location.mCountryOfResidence);
                                    }
                                    // Leaving the page happens only here, after a location arrives
                                    // without a network error and while the timeout was still
                                    // posted.
                                    finish();
                                }
                            }
                        });
                // This runs right after the fetch starts, without waiting for the location, so the
                // metric and the state changes below happen even if the location later times out.
                Utils.logClickStreamMetric(getActivity(), pageType,
                        "defaultExperienceSetup",
                        "defaultExpSetupSuccess", null);

                // Unfreeze the device
                OOBEApplication.getInstance().setFrozenMode(false);

                // Start the routing app service
                Utils.startRoutingAppService(TAG, mContext.getApplicationContext());
                OOBEApplication.getInstance().setFrozenModeTransitionPending(OOBEApplication.PENDING_TRANSITION_FALSE);
                OOBEApplication.getInstance().setDefaultExperienceMode(1);
                Utils.initializeDevicePolicyManager(mContext);
                MetricsReporter.logCounterMetric("BuellerOOBE",
                        mContext, "default_experience_account_success",
                        getActivity().getLocalClassName());
            } else {
                // Failure path: no location fetch, and the application flags set on success are
                // left unchanged.
                Log.e(TAG, "Default setup failed!");
                Utils.logClickStreamMetric(getActivity(), pageType,
                        "defaultExperienceSetup",
                        "defaultExpSetupFailure", null);
                Resources appResources = getResources();

                // Show alert dialog to notify if setup failed
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(appResources.getString(R.string.default_exp_setup_failed));
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The fragment may have detached before the click, in which case
                                // getFragmentManager() returns null and nothing is popped.
                                FragmentManager fragmentManager = getFragmentManager();
                                if (fragmentManager != null) {
                                    fragmentManager.popBackStackImmediate();
                                }
                            }
                        });

                AlertDialog alert = builder.create();
                // Not cancelable, so the OK button is the only way to dismiss the dialog and
                // return.
                alert.setCancelable(false);
                alert.show();
                MetricsReporter.logCounterMetric("BuellerOOBE",
                        mContext, "default_experience_account_failed",
                        getActivity().getLocalClassName());
            }
        }
    }
}
