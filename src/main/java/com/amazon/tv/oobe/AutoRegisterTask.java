/*
 * Starts an account registration that uses the device secret, off the UI thread. MAP is
 * initialized when the task is built, before any account-manager call. The outcome reaches the
 * caller only through the supplied Callback, not through the task's result.
 */
package com.amazon.tv.oobe;

import android.os.AsyncTask;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.identity.auth.device.api.RegistrationType;

public class AutoRegisterTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = AutoRegisterTask.class.getSimpleName();

    private final MAPAccountManager mAccountManager;
    private final Callback mCallback;

    public AutoRegisterTask(final Callback callback) {

        // need to initialize MAP before any MAP api get invoked:
        final OOBEApplication application = OOBEApplication.getInstance();
        MAPInit.getInstance(application).initialize();
        mAccountManager = application.getMapAccountManager();

        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // Stays null once registration has been started, because the outcome arrives later through
        // mCallback; only a cancelled run returns false.
        Boolean rv = null;

        if (isCancelled()) {
            // A cancelled task still reports to the callback, with a null bundle, so the callback
            // hears about every run.
            mCallback.onError(null);
            rv = false;
        } else {
            mAccountManager.registerAccount(RegistrationType.WITH_DEVICE_SECRET, null, mCallback);
        }

        return rv;
    }
}
