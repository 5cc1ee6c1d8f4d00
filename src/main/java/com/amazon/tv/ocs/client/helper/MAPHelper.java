/*
 * Looks up the current account through the MAP account manager and fetches an access token for a
 * given package. Every failure becomes a logged null result. All three services are injected
 * through the constructor, but the fetch uses only the account manager and token management.
 */
package com.amazon.tv.ocs.client.helper;

import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Helper class used to fetch access token for MAP account.
 */
public class MAPHelper {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag1(MAPHelper.class);

    public final MAPAccountManager mMapAccountManager;
    public final TokenManagement mTokenManagement;
    public final CustomerAttributeStore mCustomerAttributeStore;

    public MAPHelper(final MAPAccountManager mapAccountManager,
                     final TokenManagement tokenManagement,
                     final CustomerAttributeStore customerAttributeStore) {
        mMapAccountManager = mapAccountManager;
        mTokenManagement = tokenManagement;
        mCustomerAttributeStore = customerAttributeStore;
    }

    /**
     * Fetch access token for MAP account.
     *
     * @param packageName The calling package name.
     * @return The access token or null if it could not be fetched.
     */
    public String fetchAccessToken(final String packageName) {
        try {
            // The account's directed id and a per-package token key together select which token
            // getToken returns.
            final String accountDirectedId = mMapAccountManager.getAccount();
            final String keyWithToken = TokenKeys.getAccessTokenKeyForPackage(packageName);
            // Passing null for both trailing arguments means no options and no callback, so the
            // result is read only through the returned Future.
            final Future<Bundle> future = mTokenManagement.getToken(
                    accountDirectedId, keyWithToken, null, null);
            // Blocks the calling thread for at most 10 seconds; a slower reply raises
            // TimeoutException and the method returns null.
            final Bundle bundle = future.get(10L, TimeUnit.SECONDS);

            // The token string is stored under the "value_key" entry of the returned bundle; if
            // that key is absent, the result is null as well.
            return bundle.getString("value_key");
        } catch (final ExecutionException | TimeoutException | MAPCallbackErrorException e) {
            Log.e(TAG, "Unable to fetch token", e);
        } catch (final InterruptedException e) {
            Log.e(TAG, "Unable to fetch token", e);
            // Restores the interrupt flag, so code further up the call stack can still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
        }

        // Reached only after one of the caught exceptions.
        return null;
    }
}
