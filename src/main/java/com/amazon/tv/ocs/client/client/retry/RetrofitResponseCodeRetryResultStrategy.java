/*
 * Declares a retry result strategy typed on Retrofit Response objects, with no members of its own.
 */
package com.amazon.tv.ocs.client.client.retry;

import com.amazon.p11.spy.retries.RetryResultStrategy;

import retrofit2.Response;

public class RetrofitResponseCodeRetryResultStrategy implements RetryResultStrategy<Response> {
}
