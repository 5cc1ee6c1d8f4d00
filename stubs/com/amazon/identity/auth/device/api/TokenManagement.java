// Stand-in for the sign-in service's (MAP) token store, not available off the device. Every
// registered account has one access token, made when it registered (see MapStore); getToken
// returns it under "value_key" for any access-token key, and fails with "error_code_key" 3 when
// the account is not registered. Answers come at once, on the calling thread.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class TokenManagement {
    private final MapStore mStore;

    public TokenManagement(final Context context) {
        mStore = MapStore.get(context);
    }

    public MAPFuture<Bundle> getToken(final String directedId, final String key,
            final Bundle options, final Callback callback) {
        final String token = mStore.isRegistered(directedId) ? mStore.getToken(directedId) : null;
        if (token == null) {
            final Bundle error = new Bundle();
            error.putInt(CustomerAttributeStore.KEY_ERROR_CODE, 3);
            error.putString(CustomerAttributeStore.KEY_ERROR_MESSAGE, "Account not registered");
            return MapResult.error(error, callback);
        }
        final Bundle result = new Bundle();
        result.putString(CustomerAttributeStore.KEY_VALUE, token);
        return MapResult.success(result, callback);
    }

    static String tokenFor(final Context context, final String directedId) {
        final MapStore store = MapStore.get(context);
        return store.isRegistered(directedId) ? store.getToken(directedId) : null;
    }
}
