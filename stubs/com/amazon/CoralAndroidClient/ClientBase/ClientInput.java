// Stand-in for the Coral Android client library (not available as a served package): a marker for
// model types that can be sent to a service as the input of an operation.
package com.amazon.CoralAndroidClient.ClientBase;

public interface ClientInput {
}
