/*
 * Carries an error category and a free-text message, both mutable and set together in the
 * constructor.
 */
package com.amazon.tv.oobe.fragments.network;

public final class NetworkError {
    public ErrorType mErrorType;
    public String mErrorMessage;

    public enum ErrorType {
        TIMEOUT,
        INTERNET_DOWN,
        UNKNOWN
    }

    public NetworkError(ErrorType errorType, String message) {
        this.mErrorType = errorType;
        this.mErrorMessage = message;
    }
}
