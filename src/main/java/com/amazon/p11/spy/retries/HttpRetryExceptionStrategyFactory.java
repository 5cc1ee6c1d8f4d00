/*
 * Presets the retryable exception types to IOException alone, kept in one static set that every
 * instance passes on by reference.
 */
package com.amazon.p11.spy.retries;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class HttpRetryExceptionStrategyFactory extends RetryExceptionStrategyFactory {

    public static final Set<Class<? extends Throwable>> TYPES_TO_RETRY = new HashSet<>();

    static {
        TYPES_TO_RETRY.add(IOException.class);
    }

    public HttpRetryExceptionStrategyFactory() {
        super(TYPES_TO_RETRY);
    }
}
