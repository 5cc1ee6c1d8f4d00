// Stand-in for the sign-in service (MAP) future: the result Bundle of a request, or the error
// Bundle wrapped in a MAPCallbackErrorException.
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface MAPFuture<T> extends Future<T> {
    @Override
    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;

    @Override
    T get(long timeout, TimeUnit unit)
            throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException;
}
