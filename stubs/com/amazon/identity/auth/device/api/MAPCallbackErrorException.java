// Stand-in for the sign-in service (MAP) exception that a MAPFuture throws from get() when the
// request ended in onError; it carries the error Bundle.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends RuntimeException {
    private final Bundle mErrorBundle;

    public MAPCallbackErrorException(final Bundle errorBundle) {
        super(String.valueOf(errorBundle));
        mErrorBundle = errorBundle;
    }

    public Bundle getErrorBundle() {
        return mErrorBundle;
    }
}
