/*
 * Runs sign-in by link code. startCblFlow asks MAP, through the LinkCodeGenerator's manager and
 * handler with a timeout, for a link code, then shows the code, the verification URL and a QR code
 * built on a background thread. Once the code is shown, a runnable on the main-thread handler
 * calls registerAccount with it. The registration callback reposts that runnable after each
 * ordinary failure until the expiry time passes. mIsUserInCBLPage is set by startCblFlow and
 * cleared by stopCblFlow, and it gates both the start of polling and any action on registration
 * results.
 */
package com.amazon.tv.oobe.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.fragments.AccountPageBase;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.oobe.model.CblConfigModel;
import com.amazon.tv.oobe.util.QRCodeGenerator;
import com.amazon.tv.oobe.util.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The CblPresenterImpl class sends a request to MAP to generate a link code.
 * It then sends a request to MAP to register an account.
 */
public class CblPresenterImpl implements CblPresenter {

    public static final String TAG = Utils.getSafeTag(CblPresenterImpl.class);
    public static final String METRICS_TAG = CblPresenterImpl.class.getSimpleName();

    public final Context mContext;
    public final CblView mView;
    public final MAPAccountManager mAccountManager;
    public final LinkCodeGenerator mLinkCodeGenerator;
    public final Bundle mClientEventContext;
    public final Handler mHandler;

    /**
     * Set only in the link code success callback and read by the poll runnable and registration
     * callback. The expiry is absolute epoch milliseconds: a 600000 ms lifetime from MAP becomes
     * now + 600000. The interval is already in milliseconds.
     */
    public String mLinkCode;
    public long mLinkCodeExpiryTime;
    public long mLinkCodePollingInterval;
    /**
     * Set by startCblFlow and cleared by stopCblFlow. It stops polling from starting, and stops
     * late MAP results from changing the view, once the user has left.
     */
    public boolean mIsUserInCBLPage;

    public QRCodeGenerator mQRCodeGenerator;
    public OCSCache mOCSCache;

    public CblPresenterImpl(Context context, MAPAccountManager accountManager,
            CblView view, LinkCodeGenerator linkCodeGenerator,
            Bundle clientEventContext, QRCodeGenerator qrCodeGenerator, OCSCache cache) {
        mContext = context;
        mView = view;
        mAccountManager = accountManager;
        mLinkCodeGenerator = linkCodeGenerator;
        mClientEventContext = clientEventContext;
        // Bound to the main looper, so view updates and every poll attempt run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mQRCodeGenerator = qrCodeGenerator;
        mOCSCache = cache;
    }

    public void startCblFlow() {
        mIsUserInCBLPage = true;
        LinkCodeGenerator.IGenerateLinkCodeCallback generateLinkCodeCallback =
                new LinkCodeGenerator.IGenerateLinkCodeCallback() {
            @Override
            public void onSuccess(String linkCode, long linkCodeExpiryTime, long linkCodePollingInterval) {
                final String verificationUrl = Utils.getCblVerificationUrl();

                mLinkCodeExpiryTime = linkCodeExpiryTime;
                mLinkCode = linkCode;
                mLinkCodePollingInterval = linkCodePollingInterval;
                // Polling starts only if the view accepted the code and the page is still active.
                // Removing pending callbacks first stops a repeated startCblFlow from running two
                // poll loops at once.
                if (mView.showCblText(mLinkCode) && mIsUserInCBLPage) {
                    // Start polling only if the link code was shown.
                    mHandler.removeCallbacks(mLinkCodeRegistrationRunnable);
                    mHandler.postDelayed(mLinkCodeRegistrationRunnable, mLinkCodePollingInterval);
                }

                mView.showVerificationUrl(verificationUrl);

                // Generate QR code.
                final String qrCodeContent = String.format(
                        "%s?cbl-code=%s&%s",
                        verificationUrl,
                        mLinkCode,
                        "client=FireTvQR");

                // A fresh single-thread executor keeps QR bitmap generation off the main thread.
                // shutdown lets the queued task finish and then frees the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                   Bitmap qrCode = mQRCodeGenerator.generateQR(qrCodeContent);
                   mHandler.post(() -> mView.showQRCode(qrCode));
                });
                executor.shutdown();
            }

            @Override
            public void onFailure(final AccountPageBase.OOBERegistrationError error) {
                MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                        "CblLinkCodeGenerationFailed", METRICS_TAG);

                if (error.isNetworkError()) {
                    Log.w(TAG, "MAP claims a network error, showing network error page.");
                    // Network errors go to the view directly, on whatever thread called onFailure.
                    // Other failures are posted to the main thread.
                    mView.showNetworkErrorView();
                } else {
                    mHandler.post(() -> mView.showFailureMessage(error));
                }
            }
        };

        // Reset before each attempt so that a timeout from an earlier run does not make the
        // generator ignore this run's MAP callbacks. The timeout runnable reports
        // MAP_TIMEOUT_ERROR after 20 seconds unless a MAP callback removes it first.
        mLinkCodeGenerator.isTimedOut = false;

        // Setup the MAP timeout
        LinkCodeGenerator.TimeoutRunnable timeoutRunnable =
                mLinkCodeGenerator.new TimeoutRunnable(generateLinkCodeCallback);
        mLinkCodeGenerator.mHandler.postDelayed(timeoutRunnable,
                LinkCodeGenerator.LINK_CODE_GENERATION_TIMEOUT_MSEC);

        Bundle mapBundle = new Bundle();
        CblConfigModel cblConfigModel = OOBECache.getInstance().getCblConfigModel();
        // Without a cached config no expiry is requested, and MAP picks the lifetime.
        if (cblConfigModel != null) {
            mapBundle.putLong("link_code_expiry", cblConfigModel.getLinkCodeTtl());
        }

        LinkCodeGenerator.LinkCodeMapCallback mapCallback =
                mLinkCodeGenerator.new LinkCodeMapCallback(generateLinkCodeCallback, timeoutRunnable, mapBundle);
        // The generator's check is mRetryCheckCount-- <= 0. Starting from 3, it retries after each
        // of three non-network errors and fails on the fourth, so generateLinkCode is called at
        // most four times.
        mLinkCodeGenerator.mRetryCheckCount = 3;

        // Ask MAP to generate a link code for CBL
        mLinkCodeGenerator.mAccountManager.generateLinkCode(mapBundle, mapCallback);
    }

    public void stopCblFlow() {
        Log.i(TAG, "Stopping attempts to register using link code.");
        mIsUserInCBLPage = false;
        // This only cancels a poll that has not started yet. A registerAccount already in flight
        // can still call back, which is why the callback checks mIsUserInCBLPage.
        mHandler.removeCallbacks(mLinkCodeRegistrationRunnable);
    }

    // Registration with a link code is attempted at a regular interval, until it succeeds
    // or a timeout is reached.
    public class LinkCodeRegistrationRunnable implements Runnable {
        @Override
        public void run() {
            final Bundle registrationBundle = new Bundle();
            registrationBundle.putString("link_code", mLinkCode);
            // If an account is already registered, deregister all and register this one as primary.
            if (mAccountManager.getAccount() != null) {
                registrationBundle.putBoolean("deregisterall_register_this_as_primary", true);
                mOCSCache.clear();
            }

            Log.i(TAG, "Registering with link code.");
            // The client event context is attached only when the caller supplied one.
            if (mClientEventContext != null) {
                Log.i(TAG, "Adding client event context.");
                registrationBundle.putBundle("com.amazon.dcp.sso.extra.client_event_context", mClientEventContext);
            }
            mAccountManager.registerAccount(RegistrationType.WITH_LINK_CODE,
                    registrationBundle, mLinkCodeRegistrationCallback);
        }
    }

    /**
     * A single instance lets removeCallbacks find and cancel any pending poll.
     */
    public final LinkCodeRegistrationRunnable mLinkCodeRegistrationRunnable =
            new LinkCodeRegistrationRunnable();

    // Posts the registration result to the main thread.
    public final Callback mLinkCodeRegistrationCallback = new Callback() {
        @Override
        public void onSuccess(final Bundle bundle) {
            // If the user has moved to another page, don't do anything
            if (!mIsUserInCBLPage) {
                Log.i(TAG, "User not in CBl page; aborting MAP success callback");
                return;
            }
            mHandler.post(() -> {
                Log.i(TAG, "Successfully registered with link code.");
                mView.showSuccessMessage();
            });
        }

        @Override
        public void onError(final Bundle bundle) {
            // If the user has moved to another page, don't do anything
            if (!mIsUserInCBLPage) {
                Log.i(TAG, "User not in CBl page; aborting MAP error callback");
                return;
            }
            final AccountPageBase.OOBERegistrationError error = new AccountPageBase.OOBERegistrationError(bundle);
            // An account that already exists counts as success. onSuccess checks the page flag
            // again and posts the success view.
            if (MAPAccountManager.RegistrationError.ACCOUNT_ALREADY_EXISTS == error.mMAPError) {
                Log.i(TAG, "Trying to register with same account. Moving to success screen.");
                onSuccess(bundle);
            } else if (error.isNetworkError()) {
                Log.w(TAG, "MAP claims a network error, showing network error page.");
                mHandler.post(() -> mView.showNetworkErrorView());
            } else {
                // We continue to poll the server until the server returns success or
                // the timeout is reached. The former is handled above. Here, we just check
                // if the timeout has been reached before doing another poll request.

                final long currentTimeMillis = System.currentTimeMillis();
                // With an interval of 5000 ms, each ordinary failure before the expiry time
                // schedules another attempt 5 s later. The first failure at or after expiry
                // reports the timeout error instead. An attempt posted just before expiry can
                // therefore still run after it.
                if (currentTimeMillis < mLinkCodeExpiryTime) {
                    Log.i(TAG, "Registration with link code not successful, retrying in " + mLinkCodePollingInterval + " ms");
                    mHandler.postDelayed(mLinkCodeRegistrationRunnable, mLinkCodePollingInterval);
                } else {
                    final Context context = mContext;
                    // The timeout is counted as a metric before the failure view is shown.
                    MetricsReporter.logCounterMetric("BuellerOOBE", context,
                            "CblLinkCodeRegistrationTimeOut", METRICS_TAG);

                    mHandler.post(() -> {
                        Log.w(TAG, "Timed out waiting for user to authorize with the correct link code");
                        mView.showFailureMessage(AccountPageBase.OOBERegistrationError.LINK_CODE_REGISTRATION_TIMEOUT_ERROR);
                    });
                }
            }
        }
    };
}
