// Stand-in for the Coral Android client library (not available as a served package): the answer
// to a ClientRequest as received over HTTP.
package com.amazon.CoralAndroidClient.ClientBase;

import java.util.List;
import java.util.Map;

public class ClientResponse {
    public final int mStatusCode;
    public final String mBody;
    public final Map<String, List<String>> mHeaders;

    public ClientResponse(final int statusCode, final String body, final Map<String, List<String>> headers) {
        mStatusCode = statusCode;
        mBody = body;
        mHeaders = headers;
    }
}
