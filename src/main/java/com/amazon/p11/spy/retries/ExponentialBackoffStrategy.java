/*
 * Sleeps the calling thread for a growing, randomized delay before each retry and throws
 * MaxRetriesReachedException once the allowed number of backoffs is used up. The caller calls
 * backoff() between attempts. attempts is the only mutable state and the class has no reset, so
 * one instance serves one retry sequence.
 */
package com.amazon.p11.spy.retries;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import java.util.concurrent.ThreadLocalRandom;

public class ExponentialBackoffStrategy {

    public ExponentialBackoffStrategy(final long initialDelayMilliseconds, final long maxDelayMilliseconds, final long maxRetries) {
        // The sleeper is always a fresh Sleeper, so every delay is a real Thread.sleep.
        final Sleeper sleeper = new Sleeper();
        BundleCompat$BundleCompatBaseImpl.isTrue(initialDelayMilliseconds > 0, "initial delay must be > 0");
        BundleCompat$BundleCompatBaseImpl.isTrue(maxDelayMilliseconds > 0, "max delay must be > 0");
        BundleCompat$BundleCompatBaseImpl.isTrue(maxRetries > 0, "max retries must be > 0");

        this.initialDelayMilliseconds = initialDelayMilliseconds;
        this.maxDelayMilliseconds = maxDelayMilliseconds;
        this.maxRetries = maxRetries;
        this.sleeper = sleeper;
    }

    public void backoff() throws InterruptedException {
        if (expired()) {
            throw new MaxRetriesReachedException();
        }

        // Incrementing first makes the first cap initial*2. With initial 100 and max 1000,
        // attempts 1 to 4 give caps of 200, 400, 800 and 1000 ms, and each delay is drawn from
        // [100, cap).
        attempts++;
        long nextDelay = (long) Math.min(maxDelayMilliseconds, initialDelayMilliseconds * Math.pow(2, attempts));
        // The random delay lies between the initial delay and the cap, excluding the cap itself,
        // unless the cap is not above the initial delay, in which case the cap is used.
        long nextDelayWithJitter = nextDelay > initialDelayMilliseconds
                ? ThreadLocalRandom.current().nextLong(initialDelayMilliseconds, nextDelay)
                : nextDelay;

        this.sleeper.sleep(nextDelayWithJitter);
    }

    public boolean expired() {
        // Becomes true after maxRetries backoffs, so the next backoff throws instead of sleeping;
        // with maxRetries 3 the fourth call throws.
        return attempts == maxRetries;
    }

    public long attempts = 0;
    public final long initialDelayMilliseconds;
    public final long maxDelayMilliseconds;
    public final long maxRetries;
    public final Sleeper sleeper;
}
