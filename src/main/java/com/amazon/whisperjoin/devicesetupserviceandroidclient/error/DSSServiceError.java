package com.amazon.whisperjoin.devicesetupserviceandroidclient.error;

/**
 * The device setup service answered with an error: the HTTP status, its message and, when the
 * service sent Retry-After, the time (epoch milliseconds) to call again.
 */
public class DSSServiceError extends Exception {
    public final int mErrorCode;
    public final String mErrorMessage;
    public final Long mRetryCallAfterTimestampMs;

    public DSSServiceError(final int errorCode, final String errorMessage, final Long retryCallAfterTimestampMs) {
        super(errorCode + ": " + errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mRetryCallAfterTimestampMs = retryCallAfterTimestampMs;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Long getRetryCallAfterTimestampMs() {
        return mRetryCallAfterTimestampMs;
    }
}
