// Stand-in for the Coral Android client library (not available as a served package): one request
// on the wire. A marshaller fills it; transmission filters may change it before it is sent.
package com.amazon.CoralAndroidClient.ClientBase;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientRequest {
    /** Name of the service the operation belongs to, e.g. "AppstoreTVService". */
    public String mServiceName;
    /** Name of the operation, e.g. "GetRestorableProducts". */
    public String mOperationName;
    /** JSON body of the request. */
    public String mBody;
    /** Extra HTTP headers sent with the request. */
    public final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public ClientRequest() {
    }

    public ClientRequest(final String serviceName, final String operationName, final String body) {
        mServiceName = serviceName;
        mOperationName = operationName;
        mBody = body;
    }
}
