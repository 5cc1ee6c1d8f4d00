// Stand-in for the sign-in service's (MAP) signed HTTP connections: opens the connection and adds
// the account's access token (kept by the stand-in, see TokenManagement) as an OAuth bearer
// "Authorization" header. Without a token for the account the request goes out unsigned.
package com.amazon.identity.auth.device.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AuthenticatedURLConnection {
    private AuthenticatedURLConnection() {
    }

    public static HttpURLConnection openConnection(final URL url, final AuthenticationMethod method)
            throws IOException {
        return openConnection((HttpURLConnection) url.openConnection(), method);
    }

    public static HttpURLConnection openConnection(final HttpURLConnection connection,
            final AuthenticationMethod method) throws IOException {
        if (method != null && method.mType == AuthenticationType.OAuth) {
            final String token = TokenManagement.tokenFor(method.mContext, method.mDirectedId);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
        }
        return connection;
    }
}
