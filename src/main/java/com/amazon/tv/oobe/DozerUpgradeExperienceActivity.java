/*
 * Shows the Dozer upgrade screen and records the user's location. onCreate fills the inherited
 * helper fields from the injection component and runs the base onCreate. It then enables the
 * home-key interceptor component, disables Home long press, restricts the remote and starts the
 * location fetch. The fetch races a 20-second timeout posted on mHandler. The runnable's posted
 * flag decides which side wins: a fetch result is used only while the timeout is still posted, and
 * the timeout path reports null. Either way, onGetUserLocationFinished cancels the timeout and
 * passes the location to setUserLocation, which stores any non-null location and logs the
 * resulting country.
 */
package com.amazon.tv.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.di.NavigationModule_ProvideMASClientOOBEListenerFactory;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.support.dozer.DozerExperience;
import com.amazon.tv.util.TrackedRunnable;
import com.amazon.tv.util.UserLocation;
import com.amazon.tv.util.UserLocationManager;

import java.util.List;

public class DozerUpgradeExperienceActivity extends OOBEMultipageActivity
{
    public final static String TAG = Utils.getSafeTag(DozerUpgradeExperienceActivity.class);

    /**
     * 20000 ms gives 20 seconds before the timeout path reports a null location.
     */
    private static final int GET_USER_LOCATION_TIMEOUT_MS = 20000;

    public DozerUpgradeHomeKeyInterceptor mHomeKeyInterceptor;
    public final GetUserLocationTimeoutRunnable mGetUserLocationTimeoutRunnable =
            new GetUserLocationTimeoutRunnable();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the timeout runnable runs on that thread.
     */
    public final Handler mHandler = new Handler();

    public DozerUpgradeExperienceActivity()
    {
        super(new PageHolder("dozerUpgradeActivityPageHolder"));
    }

    /**
     * Initiates an async call to fetch the user's location from MAP. If no response is
     * received in 20s, we proceed with user location set to null.
     */
    public void fetchUserLocation()
    {
        Log.i(TAG, "Starting location timeout");
        // The timeout is posted before the fetch starts. Because the callback checks
        // isGettingUserLocation, a callback arriving before the post would otherwise be dropped.
        mGetUserLocationTimeoutRunnable.post(mHandler, GET_USER_LOCATION_TIMEOUT_MS);

        final UserLocationManager.FetchFromMAPFinishedCallback callback =
                new UserLocationManager.FetchFromMAPFinishedCallback()
        {
            @Override
            public void onFetchFromMAPFinished(final UserLocation userLocation,
                    final String responseJson, final boolean networkErrorOccurred)
            {
                Log.i(TAG, "Got location");
                // False once the timeout has run or been cancelled, so a late or repeated response
                // is ignored.
                if (isGettingUserLocation())
                {
                    Log.i(TAG, "Parsing location response");
                    // On a network error the result is dropped and the timeout stays posted. The
                    // flow then finishes through the timeout with a null location about 20 seconds
                    // after the post.
                    if (networkErrorOccurred)
                    {
                        Log.w(TAG, "Network error");
                    }
                    else
                    {
                        onGetUserLocationFinished(userLocation);
                    }
                }
            }
        };

        Log.i(TAG, "Fetching location from MAP");
        UserLocationManager.sInstance.fetchFromMAP(callback);
    }

    public boolean isGettingUserLocation()
    {
        // Relies on TrackedRunnable's mIsPosted flag, so this reads as "the timeout is still
        // pending".
        return mGetUserLocationTimeoutRunnable.mIsPosted;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // All injected fields are assigned before super.onCreate, so they already hold values when
        // the base class's onCreate runs.
        this.mOobeActivitiesComponent =
                ((DaggerOobeApplicationComponent.OobeActivitiesComponentFactory)
                        ((DaggerOobeApplicationComponent) (mOobeApplicationComponent))
                                .oobeActivityComponent()).create(this);
        final DaggerOobeApplicationComponent.OobeActivitiesComponentImpl activitiesComponent =
                (DaggerOobeApplicationComponent.OobeActivitiesComponentImpl) this.mOobeActivitiesComponent;

        activitiesComponent.oobeApplicationComponent.oOBEDeviceInfoHelperProvider.get();
        mAccountHelper = activitiesComponent.oobeApplicationComponent.accountHelperProvider.get();
        mDemoManager = activitiesComponent.oobeApplicationComponent.provideDemoManagerProvider.get();
        mDeviceInfo = activitiesComponent.oobeApplicationComponent.provideDeviceInfoProvider.get();
        activitiesComponent.oobeApplicationComponent.rSEHelperProvider.get();
        mDeviceContextBuilder = activitiesComponent.oobeApplicationComponent.deviceContextBuilderProvider.get();
        mNavigationController = activitiesComponent.provideNavigationControllerProvider.get();
        mPageDataManager = activitiesComponent.oobeApplicationComponent.providePageDataManagerProvider.get();
        mOobePageTransitionPolicy = activitiesComponent.oobeApplicationComponent.oOBEPageTransitionPolicyProvider.get();
        mMASClientOOBELifecycleListener = NavigationModule_ProvideMASClientOOBEListenerFactory.provideMASClientOOBEListener();
        mOOBEPageInitializer = activitiesComponent.oOBEPageInitializer();
        mExperimentationController = activitiesComponent.provideExperimentationControllerProvider.get();
        mMetricsClient = activitiesComponent.oobeApplicationComponent.provideMetricsClientProvider.get();

        super.onCreate(savedInstanceState);

        Log.i(TAG, "Transitioning out of Dozer mode is not supported on this device.");

        // Start intercepting home key presses
        mHomeKeyInterceptor = new DozerUpgradeHomeKeyInterceptor(getPackageManager());
        // Enables the home-intercepting component through the package manager. See
        // DozerUpgradeHomeKeyInterceptor.start.
        mHomeKeyInterceptor.start();

        // Disable Home long press
        Utils.disableHomeLongPress(TAG, this);

        // Lockdown remote controls while this screen is shown
        Utils.restrictRemoteButtons(this);

        // Runs last, after the screen setup, so the timeout clock starts once onCreate has done
        // the rest of its work.
        fetchUserLocation();
    }

    public final void onGetUserLocationFinished(final UserLocation userLocation)
    {
        Log.i(TAG, "onGetUserLocationFinished");

        Log.i(TAG, "Cancelling location timeout");
        // Cancelled first, so the posted flag drops and any callback that arrives afterwards is
        // ignored, even when the activity is finishing.
        mGetUserLocationTimeoutRunnable.cancel(mHandler);

        if (isFinishing())
        {
            Log.w(TAG, "Received after finish called, ignoring.");
            return;
        }

        // Reached from the fetch callback with a real location, or from the timeout runnable with
        // null.
        setUserLocation(userLocation);
    }

    /**
     * Keeps the fetched location (a null one, after the timeout, leaves the known location as it
     * is) and logs the experience it gives.
     */
    public void setUserLocation(final UserLocation userLocation)
    {
        if (userLocation != null)
        {
            // The true flag is passed through to updateUserLocation unchanged. A null location
            // skips this step, so whatever location the manager already holds stays in place.
            UserLocationManager.sInstance.updateUserLocation(userLocation, true);
        }
        // getUserLocationOrDefaults supplies the country from either the stored location or the
        // manager's defaults. This is what DozerExperience.isFullExperience is checked against in
        // the log line.
        final String country =
                UserLocationManager.sInstance.getUserLocationOrDefaults().mCountryOfResidence;
        Log.i(TAG, "Country of residence: " + country + ", full experience: "
                + DozerExperience.isFullExperience(country));
    }

    @Override
    public void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        // A home intent is only logged; the activity stays in front and nothing is navigated.
        if (intent.hasCategory(Intent.CATEGORY_HOME))
        {
            Log.i(TAG, "Home captured.");
        }
    }

    @Override
    public List<String> getFlows()
    {
        return null;
    }

    public class GetUserLocationTimeoutRunnable extends TrackedRunnable
    {
        @Override
        public void onRun()
        {
            // Any Throwable is handed to UnhandledException.onException instead of escaping onRun
            // on the handler's thread.
            try
            {
                // Skips the null result when the activity is already finishing.
                if (isFinishing())
                {
                    Log.e(TAG,
                            "Location request timed out after fragment is finished. "
                                    + "This runnable should have been cancelled.");
                    return;
                }
                Log.w(TAG, "Get user location timed out");
                onGetUserLocationFinished(null);
            }
            catch (Throwable t)
            {
                UnhandledException.onException(TAG, t);
            }
        }
    }
}
