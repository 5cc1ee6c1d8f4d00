// Stand-in for the Coral Android client library (not available as a served package): turns the
// body of a successful ClientResponse into an operation output.
package com.amazon.CoralAndroidClient.ClientBase;

public interface Unmarshaller<T extends ClientOutput> {
    T unmarshal(ClientResponse response);
}
