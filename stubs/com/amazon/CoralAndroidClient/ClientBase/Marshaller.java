// Stand-in for the Coral Android client library (not available as a served package): turns an
// operation input into a ClientRequest.
package com.amazon.CoralAndroidClient.ClientBase;

public interface Marshaller<T extends ClientInput> {
    ClientRequest marshal(T input);
}
