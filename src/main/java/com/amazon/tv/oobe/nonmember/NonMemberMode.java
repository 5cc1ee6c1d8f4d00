/*
 * Checks and enables non-member mode, which is an anonymous account registered through the MAP
 * identity library. Both public operations block on MAPFuture.get and throw if they are called on
 * the main looper, so callers must use a background thread. isNonMemberMode first checks a system
 * feature, cached in mIsNonMemberModeAvailable, and then reads the "isAnonymous" customer
 * attribute for the directed ID. enable registers an ANONYMOUS account whose domain depends on the
 * marketplace code. Both methods return false on the caught lookup or registration errors instead
 * of throwing them.
 */
package com.amazon.tv.oobe.nonmember;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.RegistrationType;

import java.util.concurrent.ExecutionException;

/**
 * Helper classes to support non-member mode.
 *
 */
public class NonMemberMode {

    /**
     * Look up whether non-member mode is already enabled on the device
     *
     * @param directedId the directed ID of the account to look up
     * @return whether the local account is in non-member mode
     */
    public boolean isNonMemberMode(final String directedId) {
        // Refuses to run on the UI thread because the future's get() below blocks until the lookup
        // completes.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("Cannot query for non-member on UI thread");
        }
        // A null Boolean means the feature has not been checked yet, so the PackageManager is
        // asked once per instance.
        if (mIsNonMemberModeAvailable == null) {
            final PackageManager packageManager = mContext.getPackageManager();
            mIsNonMemberModeAvailable =
                    packageManager.hasSystemFeature("com.amazon.hardware.tv_screen");
        }

        boolean isNonMemberModeEnabled = false;
        // Devices without the feature always report false and make no attribute query.
        if (mIsNonMemberModeAvailable) {
            // A null or empty directed ID gives false without a query.
            if (TextUtils.isEmpty(directedId)) {
                Log.i(TAG, "DirectedID is empty");
            } else {
                final CustomerAttributeStore attributeStore = CustomerAttributeStore.getInstance(mContext);
                final MAPFuture<Bundle> isAnonymousFuture =
                        attributeStore.getAttribute(directedId,
                                "isAnonymous",
                                null);
                final Bundle customerAttribute;
                try {
                    // wait until future is available
                    customerAttribute = isAnonymousFuture.get();
                    // Boolean.valueOf(String) is true only for "true" in any letter case; any
                    // other value, including null, gives false.
                    isNonMemberModeEnabled = Boolean.valueOf(
                            CustomerAttributeStore.getValueOrAttributeDefault(customerAttribute));
                } catch (final MAPCallbackErrorException | InterruptedException | ExecutionException exception) {
                    // Lookup failures are logged and leave the result false.
                    Log.e(TAG, "Error retrieving anonymous account status", exception);
                }
            }
        }

        Log.i(TAG, "Non-member mode enabled:" + isNonMemberModeEnabled);
        return isNonMemberModeEnabled;
    }

    /**
     * NonMemberMode constructor
     *
     * @param context application context
     */
    public NonMemberMode(final Context context) {
        // Keeping the application context means the instance does not hold a reference to an
        // activity.
        mContext = context.getApplicationContext();
        mMapAccountManager = new MAPAccountManager(mContext);
    }

    /**
     * Register with non-member mode
     *
     * @param marketplace marketplace code
     */
    public boolean enable(final String marketplace) {
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("Cannot create non-member on UI thread");
        }

        Log.i(TAG, "Enabling non-member mode");
        boolean isSuccess = false;

        final Bundle bundle = new Bundle();
        // The marketplace must not be null, because the switch below throws NullPointerException
        // on a null string.
        bundle.putString("account_cor", marketplace);
        String domain;
        // "USA" and every unrecognised code map to ".amazon.com", and only "CA" maps to
        // ".amazon.ca"; for example, "DE" gives ".amazon.com".
        switch (marketplace) {
            case "USA":  // fall-through
            default: {
                domain = ".amazon.com";
                break;
            }

            case "CA": {
                domain = ".amazon.ca";
            }
        }

        bundle.putString("com.amazon.identity.ap.domain", domain);

        // No callback is passed; the result is obtained by blocking on the future.
        final MAPFuture<Bundle> registerAccountFuture =
            mMapAccountManager.registerAccount(RegistrationType.ANONYMOUS, bundle, null /* callback */);

        try {
            final Bundle resultBundle = registerAccountFuture.get();
            // Success requires an account id in the result. Failures return false, as in
            // isNonMemberMode.
            if (resultBundle.getString("com.amazon.dcp.sso.property.account.acctId") != null) {
                isSuccess = true;
            }
        } catch (final MAPCallbackErrorException | InterruptedException | ExecutionException exception) {
            Log.e(TAG, "Error creating non-member account", exception);
            isSuccess = false;
        }

        if (isSuccess) {
            Log.i(TAG, "Non-member mode successfully enabled");
        }

        return isSuccess;
    }

    private static final String TAG = "NonMemberMode";

    public final Context mContext;
    public final MAPAccountManager mMapAccountManager;
    /**
     * Cached result of the hardware feature check; null means not yet looked up.
     */
    public Boolean mIsNonMemberModeAvailable = null;
}
