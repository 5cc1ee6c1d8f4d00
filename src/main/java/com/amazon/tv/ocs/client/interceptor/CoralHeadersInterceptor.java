package com.amazon.tv.ocs.client.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An HTTP Interceptor that adds the Coral Content-Encoding header to outgoing requests.
 */

public class CoralHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a Content-Encoding header already on the
        // request stays alongside this one.
        Request compatibleRequest = originalRequest.newBuilder()
            .addHeader("Content-Encoding", "amz-1.0")
            .build();
        return chain.proceed(compatibleRequest);
    }
}
