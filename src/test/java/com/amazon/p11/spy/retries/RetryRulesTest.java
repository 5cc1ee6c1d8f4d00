package com.amazon.p11.spy.retries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * L2 (com.amazon.p11.spy.retries, used by the OCS flow-config fetch): the rules the retry loop
 * rests on. Each wait lies between the initial delay and a cap that
 * doubles per attempt up to the maximum, the budget runs out after maxRetries waits, and only
 * IOException-type failures (anywhere in the cause chain) are retried.
 */
public class RetryRulesTest {

    /** Records the waits instead of sleeping. */
    static final class RecordingSleeper extends Sleeper {
        final List<Long> waits = new ArrayList<>();

        @Override
        public void sleep(final long durationMilliseconds) {
            waits.add(durationMilliseconds);
        }
    }

    private static RecordingSleeper record(final ExponentialBackoffStrategy strategy) throws Exception {
        final RecordingSleeper sleeper = new RecordingSleeper();
        final Field field = ExponentialBackoffStrategy.class.getField("sleeper");
        field.setAccessible(true);
        field.set(strategy, sleeper);
        return sleeper;
    }

    @Test
    public void waitsGrowPerAttemptThenCapAndBudgetRunsOut() throws Exception {
        // Values the OCS client is wired with (100 ms, 1000 ms), but with 5 retries to reach the cap.
        final long[] maxSeenPerAttempt = new long[5];
        for (int trial = 0; trial < 300; trial++) {
            final ExponentialBackoffStrategy strategy = new ExponentialBackoffStrategy(100, 1000, 5);
            final RecordingSleeper sleeper = record(strategy);
            for (int i = 0; i < 5; i++) {
                assertFalse(strategy.expired());
                strategy.backoff();
            }
            assertTrue(strategy.expired());
            try {
                strategy.backoff();
                fail("backoff after the budget must throw");
            } catch (MaxRetriesReachedException expected) {
                // no sixth wait
            }
            assertEquals(5, sleeper.waits.size());
            for (int i = 0; i < 5; i++) {
                final long cap = Math.min(1000, 100L << (i + 1));
                final long wait = sleeper.waits.get(i);
                assertTrue("attempt " + (i + 1) + " waited " + wait, wait >= 100 && wait < cap);
                maxSeenPerAttempt[i] = Math.max(maxSeenPerAttempt[i], wait);
            }
        }
        // The cap really grows: later attempts wait longer than an earlier cap allows.
        assertTrue(maxSeenPerAttempt[1] >= 200);
        assertTrue(maxSeenPerAttempt[2] >= 400);
        assertTrue(maxSeenPerAttempt[3] >= 800);
        // ...and stops at the maximum delay.
        assertTrue(maxSeenPerAttempt[4] < 1000);
    }

    @Test
    public void onlyIoFailuresAreRetriedAndKeptWrapped() {
        final RetryExceptionStrategy strategy =
                new RetryExceptionStrategy(new HttpRetryExceptionStrategyFactory().typesToRetry);

        // A subclass of IOException, directly.
        final SocketTimeoutException timeout = new SocketTimeoutException("slow");
        assertTrue(strategy.shouldRetry(timeout));
        assertTrue(strategy.getLastException() instanceof MaxRetriesReachedException);
        assertSame(timeout, strategy.getLastException().getCause());

        // An IOException buried in the cause chain.
        final RuntimeException wrapped = new RuntimeException(new IllegalStateException(new IOException("reset")));
        assertTrue(strategy.shouldRetry(wrapped));
        assertSame(wrapped, strategy.getLastException().getCause());

        // Anything else is final and kept as thrown.
        final IllegalStateException other = new IllegalStateException("bad");
        assertFalse(strategy.shouldRetry(other));
        assertSame(other, strategy.getLastException());

        assertFalse(strategy.shouldRetry(null));
        assertNull(strategy.getLastException());
    }
}
