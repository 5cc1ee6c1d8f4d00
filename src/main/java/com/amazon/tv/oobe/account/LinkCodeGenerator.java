package com.amazon.tv.oobe.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.tv.oobe.fragments.AccountPageBase;
import com.amazon.tv.oobe.util.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Generates link codes for Code-Based Linking (CBL) through MAP.
 */
public class LinkCodeGenerator {

    public static final String TAG = Utils.getSafeTag(LinkCodeGenerator.class);

    /**
     * Applies to the whole generation, including retries, because the timeout is posted once per
     * flow.
     */
    public static final long LINK_CODE_GENERATION_TIMEOUT_MSEC = TimeUnit.SECONDS.toMillis(20);

    // Whether the MAP timeout was exceeded; late MAP callbacks are ignored once set.
    public boolean isTimedOut;

    public final MAPAccountManager mAccountManager;
    /**
     * The timeout runnable and all results for the callers are posted here.
     */
    public final Handler mHandler;
    /**
     * Retries left after a non-network MAP error. The caller must reset it before each request.
     * The count is shared by every retry of that request.
     */
    public int mRetryCheckCount;

    /**
     * Constructor for {@link LinkCodeGenerator}.
     * @param accountManager A MAPAccountManager instance
     * @param handler Handler that callbacks and the timeout are posted to
     */
    public LinkCodeGenerator(
            MAPAccountManager accountManager,
            Handler handler) {
        mAccountManager = accountManager;
        mHandler = handler;
    }

    /**
     * Callback for link code generation.
     */
    public interface IGenerateLinkCodeCallback {
        /**
         * @param linkCode A String of the link code generated
         * @param linkCodeExpiryTime the absolute time value in milliseconds when the link code expires
         * @param linkCodePollingInterval Polling interval in milliseconds for checking if the code is verified
         */
        void onSuccess(String linkCode, long linkCodeExpiryTime, long linkCodePollingInterval);

        /**
         * @param error OOBERegistrationError that specifies the failure reason.
         */
        void onFailure(AccountPageBase.OOBERegistrationError error);
    }

    /**
     * Reports a MAP timeout to the callback.
     */
    public class TimeoutRunnable implements Runnable {
        private final IGenerateLinkCodeCallback mGenerateLinkCodeCallback;

        public TimeoutRunnable(IGenerateLinkCodeCallback generateLinkCodeCallback) {
            mGenerateLinkCodeCallback = generateLinkCodeCallback;
        }

        @Override
        public void run() {
            Log.w(TAG, "Timed out waiting for MAP to generate link code for CBL");
            // Set before reporting, so MAP callbacks arriving later are ignored rather than
            // reported a second time.
            isTimedOut = true;
            mGenerateLinkCodeCallback.onFailure(AccountPageBase.OOBERegistrationError.MAP_TIMEOUT_ERROR);
        }
    }

    /**
     * Callback for the MAP generateLinkCode API.
     *
     * On success, the link code, its expiry time and the polling interval are posted to the callback.
     * On a non-network error, link code generation is retried while retries remain;
     * otherwise the failure is posted to the callback.
     * Callbacks arriving after the timeout are ignored.
     */
    public class LinkCodeMapCallback implements Callback {
        private final IGenerateLinkCodeCallback  mCallback;
        private final TimeoutRunnable            mTimeoutRunnable;
        private final Bundle                     mMapBundle;

        public LinkCodeMapCallback(IGenerateLinkCodeCallback callback,
                            TimeoutRunnable timeoutRunnable,
                            Bundle mapBundle) {
            mCallback        = callback;
            mTimeoutRunnable = timeoutRunnable;
            mMapBundle       = mapBundle;
        }

        @Override
        public void onSuccess(Bundle mapBundle) {
            if (isTimedOut) {
                Log.w(TAG, "Timed out waiting for MAP to generate link code; ignoring success callback");
                return;
            }

            final String linkCode          = mapBundle.getString("link_code");
            // A duration in milliseconds, not an absolute time. It is turned into one below, e.g.
            // 600000 at time T gives T + 600000.
            final long   linkCodeExpiry    = mapBundle.getLong("link_code_expiry");
            Log.i(TAG, "Obtained link code from MAP. It expires in (msec) " + linkCodeExpiry);

            // MAP gives the interval in seconds, e.g. 5 becomes 5000 ms.
            final long linkCodePollingIntervalSeconds = mapBundle.getLong(
                    "link_code_polling_interval");
            final long linkCodePollingInterval = TimeUnit.SECONDS.toMillis(linkCodePollingIntervalSeconds);
            Log.i(TAG, "Link code polling interval in (msec) " + linkCodePollingInterval);

            // Removed before posting, so the timeout cannot fire after a success and report a
            // failure as well.
            mHandler.removeCallbacks(mTimeoutRunnable);

            final long linkCodeExpiryTime = System.currentTimeMillis() + linkCodeExpiry;
            mHandler.post(() -> {
                // Checked again on the handler thread, where the timeout runs, so only one of
                // the two is reported.
                if (isTimedOut) {
                    Log.w(TAG, "Timed out waiting for MAP to generate link code; ignoring success callback");
                    return;
                }
                mCallback.onSuccess(linkCode, linkCodeExpiryTime, linkCodePollingInterval);
            });
        }

        @Override
        public void onError(Bundle mapBundle) {

            if (isTimedOut) {
                Log.w(TAG, "Timed out waiting for MAP to generate link code; ignoring error callback");
                return;
            }

            final String errorMessage =
                    mapBundle.getString("com.amazon.dcp.sso.ErrorMessage");
            Log.w(TAG, "MAP error when trying to generate link code: " + errorMessage);
            final AccountPageBase.OOBERegistrationError oobeError = new AccountPageBase.OOBERegistrationError(mapBundle);
            // Network errors fail at once without using a retry. The count is decremented only for
            // other errors. At 0 the request fails.
            if (oobeError.isNetworkError() || mRetryCheckCount-- <= 0) {
                mHandler.removeCallbacks(mTimeoutRunnable);

                Log.i(TAG, "Failed to generate link code");
                mHandler.post(() -> {
                    // Checked again on the handler thread, as for success.
                    if (!isTimedOut) {
                        mCallback.onFailure(oobeError);
                    }
                });
            } else {
                Log.i(TAG, "Retrying to generate link code");
                // Retries immediately with the original request bundle and this same callback. The
                // timeout stays armed across retries.
                mAccountManager.generateLinkCode(mMapBundle, this);
            }
        }
    }

    /**
     * Attempt to generate a pre-authorized link code for CBL. In the event an exception occurs
     * while generating the link code, null will be returned.
     *
     * @param timeoutSeconds The amount of time to wait until timing out
     * @return A String representation of the pre-authorized link code if it is successfully
     * generated, else null
     */
    public String generatePreAuthorizedLinkCode(int timeoutSeconds) {
        final String accountId = mAccountManager.getAccount();
        // Without a registered account, MAP is not called and null is returned.
        if (TextUtils.isEmpty(accountId)) {
            Log.e(TAG, "Requires an account to be registered to generate a pre-authorized link code.");
            return null;
        }
        String preAuthorizedLinkCode = null;
        Bundle generateBundle = new Bundle();
        generateBundle.putString("com.amazon.dcp.sso.property.account.acctId", accountId);
        // No callback is passed. The result is read by blocking the calling thread on the future
        // for up to timeoutSeconds.
        MAPFuture<Bundle> future = mAccountManager.generatePreAuthorizedLinkCode(generateBundle, null);

        try {
            Bundle resultBundle = future.get(timeoutSeconds, TimeUnit.SECONDS);
            preAuthorizedLinkCode = resultBundle.getString(
                    "pre_authorized_link_code");
        } catch (Exception e) {
            Log.e(TAG, "Error while generating link code " + e.getMessage());
        }

        return preAuthorizedLinkCode;
    }
}
