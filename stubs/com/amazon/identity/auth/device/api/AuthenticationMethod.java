// Stand-in for the sign-in service's (MAP) request-signing method: signs requests for one account
// in one way (see AuthenticatedURLConnection).
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class AuthenticationMethod {
    final Context mContext;
    final String mDirectedId;
    final AuthenticationType mType;

    AuthenticationMethod(final Context context, final String directedId, final AuthenticationType type) {
        mContext = context;
        mDirectedId = directedId;
        mType = type;
    }
}
