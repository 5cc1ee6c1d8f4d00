// Stand-in for the Coral Android client library (not available as a served package): a hook run
// around every request a client sends.
package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.ClientResponse;

public interface TransmissionFilter {
    void beforeSend(ClientRequest request);

    void afterSend(ClientRequest request, ClientResponse response);
}
