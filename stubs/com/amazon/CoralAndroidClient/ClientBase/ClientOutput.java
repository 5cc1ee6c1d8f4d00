// Stand-in for the Coral Android client library (not available as a served package): a marker for
// model types that a service can send back as the output of an operation.
package com.amazon.CoralAndroidClient.ClientBase;

public interface ClientOutput {
}
