package com.amazon.weblab.mobile;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future that has already failed: it is done, can't be cancelled, and get() throws an
 * ExecutionException wrapping the given cause.
 */
public class MobileWeblabFailedImmediateFuture<V> implements Future<V> {

    public final Throwable mCause;

    public MobileWeblabFailedImmediateFuture(final Throwable cause) {
        mCause = cause;
    }

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() throws ExecutionException {
        throw new ExecutionException(mCause);
    }

    @Override
    public V get(final long timeout, final TimeUnit unit) throws ExecutionException {
        throw new ExecutionException(mCause);
    }
}
