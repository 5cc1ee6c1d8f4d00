package com.amazon.p11.spy.retries;

/**
 * <p>
 * An exception thrown when the maximum number of retries has been reached.
 * </p>
 */
public class MaxRetriesReachedException extends RuntimeException {
    public MaxRetriesReachedException() {
    }

    /**
     * RetryExceptionStrategy wraps a retryable exception in this before storing it.
     */
    public MaxRetriesReachedException(final Throwable cause) {
        super(cause);
    }
}
