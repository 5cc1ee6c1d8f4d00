package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

/**
 * Provides the account and token services the client authenticates with.
 */
public class AuthModule {
    public static final String ACCESS_TOKEN_KEY = "access_token";

    public MAPAccountManager providesMapAccountManager(final Context context) {
        return new MAPAccountManager(context);
    }

    public TokenManagement providesTokenManagement(final Context context) {
        return new TokenManagement(context);
    }

    /** The key of the access token the client asks the token service for. */
    public String providesTokenKeys(final Context context) {
        return ACCESS_TOKEN_KEY;
    }
}
