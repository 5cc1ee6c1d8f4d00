/*
 * Creates a new RetrofitResponseCodeRetryResultStrategy on each call and returns it as a raw
 * RetryResultStrategy.
 */
package com.amazon.tv.ocs.client.client.retry;

import com.amazon.p11.spy.retries.RetryResultStrategy;

public class RetrofitResponseCodeRetryResultStrategyFactory {
    public RetryResultStrategy create() {
        return new RetrofitResponseCodeRetryResultStrategy();
    }
}
