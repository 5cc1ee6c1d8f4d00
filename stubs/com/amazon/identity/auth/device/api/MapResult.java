// Stand-in helper for the sign-in service (MAP): the outcome of one request. It hands the outcome
// to the caller's Callback (on the calling thread, as the stand-in answers at once) and serves it
// through MAPFuture.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

final class MapResult implements MAPFuture<Bundle> {
    private final Bundle mResult;
    private final Bundle mError;

    private MapResult(final Bundle result, final Bundle error) {
        mResult = result;
        mError = error;
    }

    static MapResult success(final Bundle result, final Callback callback) {
        final MapResult r = new MapResult(result, null);
        if (callback != null) {
            callback.onSuccess(result);
        }
        return r;
    }

    static MapResult error(final Bundle error, final Callback callback) {
        final MapResult r = new MapResult(null, error);
        if (callback != null) {
            callback.onError(error);
        }
        return r;
    }

    @Override
    public Bundle get() {
        if (mError != null) {
            throw new MAPCallbackErrorException(mError);
        }
        return mResult;
    }

    @Override
    public Bundle get(final long timeout, final TimeUnit unit) {
        return get();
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
}
