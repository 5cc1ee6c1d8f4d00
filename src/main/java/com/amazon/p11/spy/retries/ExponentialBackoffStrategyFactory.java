/*
 * Holds the backoff settings exactly as given; unlike ExponentialBackoffStrategy, it applies no
 * positivity checks to them.
 */
package com.amazon.p11.spy.retries;

public class ExponentialBackoffStrategyFactory {

    public ExponentialBackoffStrategyFactory(final long initialDelayMilliseconds, final long maxDelayMilliseconds, final long maxRetries) {
        this.initialDelayMilliseconds = initialDelayMilliseconds;
        this.maxDelayMilliseconds = maxDelayMilliseconds;
        this.maxRetries = maxRetries;
    }

    public final long initialDelayMilliseconds;
    public final long maxDelayMilliseconds;
    public final long maxRetries;

}
