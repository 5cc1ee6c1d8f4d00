// Stand-in for the Coral Android client library (not available as a served package): a failure
// on this side of the wire (no connection, I/O error, unreadable answer).
package com.amazon.CoralAndroidClient.Exception;

public class NativeException extends Exception {
    public NativeException(final String message) {
        super(message);
    }

    public NativeException(final Throwable cause) {
        super(cause);
    }

    public NativeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
