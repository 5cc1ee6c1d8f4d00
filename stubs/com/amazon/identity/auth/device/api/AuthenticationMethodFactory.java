// Stand-in for the sign-in service's (MAP) factory of request-signing methods for one account.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethodFactory {
    private final Context mContext;
    private final String mDirectedId;

    public AuthenticationMethodFactory(final Context context, final String directedId) {
        mContext = context;
        mDirectedId = directedId;
    }

    public AuthenticationMethod newAuthenticationMethod(final AuthenticationType type) {
        return new AuthenticationMethod(mContext, mDirectedId, type);
    }
}
