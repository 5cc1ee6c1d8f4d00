/*
 * Groups the result-strategy factory, the exception-strategy factory and the backoff settings into
 * one holder passed around as a unit. It adds no behavior of its own, and each field is final and
 * set once in the constructor.
 */
package com.amazon.p11.spy.retries;

import com.amazon.tv.ocs.client.client.retry.RetrofitResponseCodeRetryResultStrategyFactory;

public class Retry {

    public Retry(final RetrofitResponseCodeRetryResultStrategyFactory retryResultStrategyFactory, final RetryExceptionStrategyFactory retryExceptionStrategyFactory, final ExponentialBackoffStrategyFactory backoffStrategyFactory) {
        this.retryResultStrategyFactory = retryResultStrategyFactory;
        this.retryExceptionStrategyFactory = retryExceptionStrategyFactory;
        this.backoffStrategyFactory = backoffStrategyFactory;
    }

    public final RetrofitResponseCodeRetryResultStrategyFactory retryResultStrategyFactory;

    public final RetryExceptionStrategyFactory retryExceptionStrategyFactory;

    public final ExponentialBackoffStrategyFactory backoffStrategyFactory;
}
