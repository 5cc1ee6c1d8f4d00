// Stand-in for the Coral Android client library (not available as a served package): an error
// answered by the service itself (a non-2xx status, with the error type and message it sent).
package com.amazon.CoralAndroidClient.Exception;

public class CoralException extends Exception {
    public final int mStatusCode;
    public final String mErrorType;

    public CoralException(final int statusCode, final String errorType, final String message) {
        super(message);
        mStatusCode = statusCode;
        mErrorType = errorType;
    }

    public String getErrorType() {
        return mErrorType;
    }
}
