package com.amazon.ftvxp.appstoretvservice.client.retry;

import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.StopStrategy;
import com.github.rholder.retry.WaitStrategies;
import com.github.rholder.retry.WaitStrategy;

import java.util.concurrent.TimeUnit;

/**
 * Waits grow from 200ms per attempt and stop after five attempts. The four waits between attempts
 * are 400, 800, 1600 and 3200ms, so the 10000ms cap is never reached.
 */
public final class ExponentialRetryConstants {

    /**
     * Unit of all wait times. e.g. MILLISECONDS
     */
    public static final TimeUnit MAX_WAIT_TIME_UNIT = TimeUnit.MILLISECONDS;

    /**
     * Exponential back off strategy with a multiplier of 200ms, capped at a maximum wait time of 10000ms.
     */
    public static final WaitStrategy RETRY_STRATEGY = WaitStrategies.exponentialWait(200, 10000, MAX_WAIT_TIME_UNIT);

    /**
     * Will stop trying after 5 attempts being made.
     */
    public static final StopStrategy STOP_STRATEGY = StopStrategies.stopAfterAttempt(5);
}
