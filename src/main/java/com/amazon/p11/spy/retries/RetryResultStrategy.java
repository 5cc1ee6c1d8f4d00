package com.amazon.p11.spy.retries;

/**
 * <p>
 * A strategy for determining whether to retry the execution based on the result of the execution.
 * </p>
 */
public interface RetryResultStrategy<T> {
}
