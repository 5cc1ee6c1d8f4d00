package com.amazon.whisperjoin.common.sharedtypes.exceptions;

/**
 * A trust provider could not be made ready for a new provisioner.
 */
public class TrustProviderInitializationFailedException extends Exception {
    public TrustProviderInitializationFailedException(final String message) {
        super(message);
    }

    public TrustProviderInitializationFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
