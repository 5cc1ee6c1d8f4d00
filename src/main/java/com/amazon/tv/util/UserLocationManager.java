/*
 * Keeps the process-wide user location and a second copy with defaults filled in, and fetches
 * country and marketplace from the customer attribute store on a long-lived background executor.
 * init creates the singleton, whose constructor seeds the location from the helper's persisted
 * copy; the static getters read sInstance, so init must run first. fetchFromMAP queues a task that
 * reads both attributes and retries certain errors. Its onPostExecute applies the result through
 * updateUserLocation with persistence on, reports a metric and calls the caller back.
 * updateUserLocation replaces both location fields together and ignores any location without a
 * marketplace.
 */
package com.amazon.tv.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;
import com.amazon.tv.oobe.OOBEApplication;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

/**
 * UserLocationManager manages user location related attributes.
 */
public class UserLocationManager {
    public static final String USER_LOCATION_CHANGED_INTENT =
        "com.amazon.tv.launcher.UserLocationChanged";
    public static final String COUNTRY_OF_RESIDENCE = "countryOfResidence";
    public static final String PREFERRED_MARKETPLACE = "preferredMarketplace";
    // Default values
    public static final String DEFAULT_COUNTRY_OF_RESIDENCE =
            Locale.US.getCountry();
    public static final String DEFAULT_PREFERRED_MARKETPLACE =
            "ATVPDKIKX0DER";

    public final Context mContext;

    public static UserLocationManager sInstance;

    /**
     * Starts with both fields null and changes only through updateUserLocation or
     * clearUserLocation.
     */
    public UserLocation mUserLocation = new UserLocation(null, null);

    /**
     * Starts at the defaults, and updateUserLocation swaps any null field for its default, so the
     * getters of this copy do not return null.
     */
    public UserLocation mUserLocationWithDefaults = new UserLocation(
            DEFAULT_COUNTRY_OF_RESIDENCE, DEFAULT_PREFERRED_MARKETPLACE);

    /**
     * Each task is added by fetchFromMAP and removed in its onPostExecute, whether or not it was
     * flagged cancelled.
     */
    public final ArrayList<FetchUserLocationFromMAPTask> mInProgressFetchFromMAPTasks =
            new ArrayList<FetchUserLocationFromMAPTask>();

    public final ExecutorService mExecutorService;

    public Helper mHelper;

    /**
     * Interface for extending this singleton.
     */
    public interface Helper {
        void persistUserLocation(UserLocation userLocation);

        UserLocation getPersistedUserLocation();

        String getCurrentAccount();

        void onUserLocationChanged(UserLocation newLocation);

        void reportUserLocationRetrievalMetric(UserLocation userLocation, String failureReason);
    }

    /**
     * Creates the process-wide instance on the first call; later calls are ignored.
     */
    public static void init(Helper helper, Context context) {
        if (sInstance == null) {
            sInstance = new UserLocationManager(helper, context);
        }
    }

    /**
     * @return the country of residence, {@link UserLocation#mCountryOfResidence}
     */
    public static String getCountryOfResidence() {
        // Reads sInstance directly, so calling this before init throws a NullPointerException; the
        // result can be null.
        return sInstance.mUserLocation.mCountryOfResidence;
    }

    /**
     * @return the preferred marketplace, {@link UserLocation#mPreferredMarketplace}
     */
    public static String getPreferredMarketplace() {
        return sInstance.mUserLocation.mPreferredMarketplace;
    }

    /**
     * @return the preferred marketplace, {@link UserLocation#mPreferredMarketplace}, or the
     * default value if it is null.
     */
    public static String getPreferredMarketplaceOrDefault() {
        // Unlike getPreferredMarketplace, this reads the defaults copy, so it yields
        // DEFAULT_PREFERRED_MARKETPLACE until a marketplace has been set.
        return sInstance.mUserLocationWithDefaults.mPreferredMarketplace;
    }

    public UserLocationManager(Helper helper, Context context) {
        final ExecutorService executorService =
                AsyncTaskManager.getExecutor(TaskType.LONG_LIVED);
        mHelper = helper;
        mContext = context.getApplicationContext();

        // Applies the stored location with persistence off, so startup neither writes it back nor
        // reports it as a change; a null stored location leaves the initial values in place.
        updateUserLocation(((OOBEApplication.UserLocationManagerHelper)mHelper).getPersistedUserLocation(), false);

        mExecutorService = executorService;
    }

    public final void updateUserLocation(UserLocation userLocation, boolean persistUserLocation) {
        // A location with a marketplace but no country is accepted, while one with no marketplace
        // is dropped and both fields keep their previous values; a failed fetch yields (null,
        // null) and so changes nothing.
        if (userLocation == null || userLocation.mPreferredMarketplace == null) {
            Log.i(UserLocationManager.class.getSimpleName(), "User location is null, return");
            return;
        }

        Log.i(UserLocationManager.class.getSimpleName(),
                String.format("Setting user location with PFM value %s",
                        userLocation.mPreferredMarketplace));
        mUserLocation = userLocation;
        String countryOfResidence = mUserLocation.mCountryOfResidence;
        String preferredMarketplace = mUserLocation.mPreferredMarketplace;

        // For example (null, "M") is stored as is in mUserLocation, while the defaults copy
        // becomes (DEFAULT_COUNTRY_OF_RESIDENCE, "M").
        countryOfResidence = countryOfResidence == null ? DEFAULT_COUNTRY_OF_RESIDENCE : countryOfResidence;
        preferredMarketplace = preferredMarketplace == null ? DEFAULT_PREFERRED_MARKETPLACE : preferredMarketplace;

        mUserLocationWithDefaults = new UserLocation(countryOfResidence, preferredMarketplace);
        // Only explicit updates are written through the helper and announced, with the write
        // coming before the change notification.
        if (persistUserLocation) {
            ((OOBEApplication.UserLocationManagerHelper)mHelper).persistUserLocation(mUserLocation);

            ((OOBEApplication.UserLocationManagerHelper)mHelper).onUserLocationChanged(mUserLocation);
        }
    }

    public class FetchUserLocationFromMAPTask extends AsyncTask<Void, Void, FetchFromMAPResult> {
        public FetchFromMAPFinishedCallback mFetchFromMAPFinishedCallback;
        public boolean mCancelled;

        public FetchUserLocationFromMAPTask(FetchFromMAPFinishedCallback fetchFromMAPFinishedCallback) {
            super();
            mFetchFromMAPFinishedCallback = fetchFromMAPFinishedCallback;
        }

        @Override
        public FetchFromMAPResult doInBackground(Void... voids) {
            // Each pass of the loop is one attempt; retryCount survives across passes, and the
            // result of the last pass is returned.
            boolean retry = false;
            FetchFromMAPResult result = null;
            int retryCount = 0;
            do {
                retry = false;
                // A fresh result per attempt keeps an earlier attempt's error or location from
                // leaking into the next one.
                result = new FetchFromMAPResult();
                try {
                    String accountName = ((OOBEApplication.UserLocationManagerHelper)mHelper).getMapAccountManager()
                            .getAccount();

                    // With no account the task records "Missing account"; this error is not
                    // retryable, so the loop stops after one attempt.
                    if (accountName != null) {
                        final CustomerAttributeStore store =
                                CustomerAttributeStore.getInstance(mContext);
                        // get() blocks this background thread until the attribute lookup finishes,
                        // which is why the call runs inside doInBackground; its failures end up in
                        // the catch blocks below.
                        String countryOfResidence =
                                CustomerAttributeStore.getValueOrAttributeDefault(
                                        store.getAttribute(accountName,
                                                "COR",
                                                null, EnumSet.noneOf(
                                                        CustomerAttributeStore.GetAttributeOptions.class)).get());
                        String preferredMarketplace =
                                CustomerAttributeStore.getValueOrAttributeDefault(
                                        store.getAttribute(accountName,
                                                "PFM",
                                                null, EnumSet.noneOf(
                                                        CustomerAttributeStore.GetAttributeOptions.class)).get());

                        result.userLocation = new UserLocation(countryOfResidence, preferredMarketplace);
                    } else {
                        result.errorDescription = "Missing account";
                    }
                } catch (final MAPCallbackErrorException e) {
                    final Bundle errorBundle = e.getErrorBundle();
                    // The numeric code maps to a name for the error text; code 4 counts as a
                    // network error, and codes 4 and 1 are the only ones marked retryable.
                    final int errorCode = errorBundle.getInt("error_code_key");
                    String errorDescription;

                    // MAP customer attribute error codes
                    switch (errorCode) {
                        case 1:
                            errorDescription = "ERROR_CODE_GENERIC_INTERNAL_ERROR";
                            break;
                        case 2:
                            errorDescription = "ERROR_CODE_KEY_NOT_FOUND";
                            break;
                        case 3:
                            errorDescription = "ERROR_CODE_ACCOUNT_NOT_REGISTERED";
                            break;
                        case 5:
                            errorDescription = "ERROR_CODE_UNABLE_TO_SET_ATTRIBUTE_ERROR";
                            break;
                        case 4:
                            errorDescription = "ERROR_CODE_UNABLE_TO_GET_ATTRIBUTE_ERROR";
                            break;
                        default:
                            errorDescription = "Unknown error";
                    }
                    result.errorDescription = "MAPCallbackErrorException - " +
                            errorDescription;
                    result.isNetworkError =
                            errorCode == 4;
                    result.isRetryableError = result.isNetworkError ||
                            errorCode == 1;
                } catch (InterruptedException e) {
                    result.errorDescription = "InterruptedException";
                } catch (ExecutionException e) {
                    result.errorDescription = "ExecutionException";
                }

                // On any failure the location becomes (null, null) instead of null, so later code
                // can read its fields; updateUserLocation then ignores it because the marketplace
                // is null.
                if (result.userLocation == null) {
                    result.userLocation = new UserLocation(null, null);
                } else {
                    // Empty strings count as missing, and the country is checked first, so a
                    // location missing both reports only "Missing country"; these errors are not
                    // retryable.
                    if (result.userLocation.mCountryOfResidence == null
                            || result.userLocation.mCountryOfResidence.isEmpty()) {
                        result.errorDescription = "Missing country";
                    } else if (result.userLocation.mPreferredMarketplace == null
                            || result.userLocation.mPreferredMarketplace.isEmpty()) {
                        result.errorDescription = "Missing marketplace";
                    }
                }

                if (result.errorDescription != null && result.isRetryableError) {
                    retryCount++;
                    // Allows two retries, so at most three attempts: failures raise the count to 1
                    // and 2 and retry, and the third failure raises it to 3 and returns that
                    // result.
                    if (retryCount <= 2) {
                        retry = true;
                    }
                }
            } while (retry);
            return result;
        }

        @Override
        public void onPostExecute(FetchFromMAPResult result) {
            // The flag skips the location update, the metric and the callback, but the task is
            // still removed from the in-progress list below.
            if (!mCancelled) {
                // Persistence is on here, so a usable fetched location is stored and announced
                // through the helper.
                updateUserLocation(result.userLocation, true);

                ((OOBEApplication.UserLocationManagerHelper)mHelper).reportUserLocationRetrievalMetric(result.userLocation, result.errorDescription);

                if (mFetchFromMAPFinishedCallback != null) {
                    mFetchFromMAPFinishedCallback.onFetchFromMAPFinished(
                            result.userLocation, result.errorDescription, result.isNetworkError);
                }
            }

            mInProgressFetchFromMAPTasks.remove(this);
        }
    }

    /**
     * Interface to receive notification about completion of a user location fetch.
     */
    public interface FetchFromMAPFinishedCallback {
        /**
         * Called when a fetch from MAP has completed.
         *
         * @param userLocation Contains COR and/or PFM values found in response
         *                         from MAP, or null values if error encountered.
         * @param errorDescription null for success, read only description of error if not null
         * @param isNetworkError if the failure is a network error
         */
        void onFetchFromMAPFinished(UserLocation userLocation, String errorDescription,
                                    boolean isNetworkError);
    }

    public static class FetchFromMAPResult {
        public UserLocation userLocation;
        public String errorDescription;
        public boolean isRetryableError;
        public boolean isNetworkError;

        public FetchFromMAPResult() {
            this.isRetryableError = false;
            this.isNetworkError = false;
        }
    }

    /**
     * Fetches user location from MAP. Once finished, invokes callback to
     * notify caller.
     *
     * Post-conditions:
     * If a marketplace was retrieved, then the UserLocationManager is updated.
     *
     * @param fetchFromMAPFinishedCallback Callback to notify caller of completion.
     */
    public void fetchFromMAP(FetchFromMAPFinishedCallback fetchFromMAPFinishedCallback) {
        // Each call makes a new task, so concurrent fetches run independently and each one that
        // finishes applies its own result to the location.
        FetchUserLocationFromMAPTask task =
                new FetchUserLocationFromMAPTask(fetchFromMAPFinishedCallback);
        mInProgressFetchFromMAPTasks.add(task);
        task.executeOnExecutor(mExecutorService);
    }

    /**
     * Simple method for clearing the user location from the device.
     */
    public void clearUserLocation() {
        // Clears only the raw location; the defaults copy keeps the last values, and nothing is
        // persisted or announced.
        mUserLocation = new UserLocation(null, null);
    }

    /**
     * @return UserLocation with either or both COR and PFM attributes set to
     *         default values or set to values retrieved from MAP.
     */
    public UserLocation getUserLocationOrDefaults() {
        // Returns the shared object itself; updateUserLocation replaces it with a new instance
        // instead of changing it.
        return mUserLocationWithDefaults;
    }
}
