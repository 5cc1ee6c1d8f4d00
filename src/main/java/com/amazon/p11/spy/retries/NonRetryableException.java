package com.amazon.p11.spy.retries;

/**
 * <p>
 * An Exception thrown to prevent further retries.
 * </p>
 */
public class NonRetryableException extends RuntimeException {
    /**
     * Keeps the original failure as its cause so callers can still inspect it.
     */
    public NonRetryableException(final Throwable cause) {
        super(cause);
    }
}
