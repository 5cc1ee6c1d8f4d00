/*
 * Finds out, off the UI thread, whether the device is registered and, if it is, whether its
 * account is in non-member mode, then hands both flags to a callback. loadResult starts a
 * CheckNonMemberModeTask; its doInBackground asks the AccountHelper and then the account's
 * "isAnonymous" attribute, and its onPostExecute passes the Result to the Callback on the main
 * thread. Each loadResult call replaces the task field with a new task, and nothing here cancels
 * an earlier one.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.tv.nonmember.NonMemberMode;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;

import java.util.concurrent.ExecutionException;

public class NonMemberModeChecker {
    public AccountHelper mAccountHelper;
    public CheckNonMemberModeTask mNonMemberModeTask;
    public Callback mCallback;
    public Context mContext;

    public interface Callback {
        void onNonMemberModeResult(final Result result);
    }

    /**
     * mNonMemberMode can be true only when mDeviceRegistered is true, because an unregistered
     * device always gets (false, false).
     */
    public static class Result {
        public final boolean mDeviceRegistered;
        public final boolean mNonMemberMode;

        public Result(final boolean deviceRegistered, final boolean nonMemberMode) {
            mDeviceRegistered = deviceRegistered;
            mNonMemberMode = nonMemberMode;
        }
    }

    public NonMemberModeChecker(final Context context, final Callback callback, final AccountHelper accountHelper) {
        mContext = context;
        mCallback = callback;
        mAccountHelper = accountHelper;
    }

    /**
     * THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting behind
     * them on the default serial executor.
     */
    public void loadResult() {
        mNonMemberModeTask = new CheckNonMemberModeTask();
        mNonMemberModeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final class CheckNonMemberModeTask extends AsyncTask<Void, Void, Result> {
        @Override
        public Result doInBackground(Void... params) {
            Result result;
            // An unregistered device skips every account lookup below.
            final boolean deviceRegistered = mAccountHelper.isRegistered();
            if (deviceRegistered) {
                // Check if device is in non-member mode
                final NonMemberMode nonMemberMode = new NonMemberMode(mContext);
                // The account and attribute lookups below block, so they must stay in
                // doInBackground, which runs on a worker thread.
                NonMemberMode.errorIfMainThread("Cannot query for non-member on UI thread");
                final String account = nonMemberMode.mMapAccountManager.getAccount();
                NonMemberMode.errorIfMainThread("Cannot query for non-member on UI thread");
                // Availability is cached on the NonMemberMode object, but a new object is made for
                // each task, so the system feature check runs again every time.
                if (nonMemberMode.mIsNonMemberModeAvailable == null) {
                    nonMemberMode.mIsNonMemberModeAvailable = nonMemberMode.mContext.getPackageManager()
                            .hasSystemFeature("com.amazon.hardware.tv_screen");
                }
                boolean isNonMemberModeEnabled = false;
                // Without the feature the result stays false and no account is queried.
                if (nonMemberMode.mIsNonMemberModeAvailable) {
                    if (!TextUtils.isEmpty(account)) {
                        // Anonymous accounts are in non-member mode
                        final MAPFuture<Bundle> attribute = CustomerAttributeStore.getInstance(nonMemberMode.mContext)
                                .getAttribute(account, "isAnonymous", null);
                        try {
                            // attribute.get blocks this worker until the store answers, and
                            // Boolean.valueOf turns null or any text other than "true" (ignoring
                            // case) into false.
                            isNonMemberModeEnabled = Boolean.valueOf(
                                    CustomerAttributeStore.getValueOrAttributeDefault((Bundle) attribute.get()));
                        } catch (MAPCallbackErrorException e) {
                            Log.e("NonMemberMode", "Error retrieving anonymous account status", e);
                            // Lookup failures are logged and leave the result false, so
                            // onPostExecute and the callback still run for them.
                            isNonMemberModeEnabled = false;
                        } catch (InterruptedException | ExecutionException e) {
                            Log.e("NonMemberMode", "Error retrieving anonymous account status", e);
                            isNonMemberModeEnabled = false;
                        }
                    } else {
                        Log.i("NonMemberMode", "DirectedID is empty");
                    }
                }
                Log.i("NonMemberMode", "Non-member mode enabled:" + isNonMemberModeEnabled);
                // Example: a registered device with the feature whose attribute reads "true" gives
                // Result(true, true), while an empty account gives Result(true, false).
                result = new Result(true, isNonMemberModeEnabled);
            } else {
                result = new Result(false, false);
            }

            return result;
        }

        @Override
        public void onPostExecute(final Result result) {
            // Runs on the main thread, so the callback may touch views directly.
            mCallback.onNonMemberModeResult(result);
        }
    }
}
