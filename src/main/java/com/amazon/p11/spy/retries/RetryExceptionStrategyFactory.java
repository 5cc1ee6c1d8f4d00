/*
 * Holds the set of exception types to retry, stored by reference rather than copied.
 */
package com.amazon.p11.spy.retries;

import java.util.Set;

public class RetryExceptionStrategyFactory {

    public final Set<Class<? extends Throwable>> typesToRetry;

    public RetryExceptionStrategyFactory(final Set<Class<? extends Throwable>> typesToRetry) {
        this.typesToRetry = typesToRetry;
    }
}
