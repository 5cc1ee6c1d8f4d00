package com.amazon.whisperjoin.common.sharedtypes.exceptions;

/**
 * A trust provider could not process an authentication command.
 */
public class TrustCommandNotHandledException extends Exception {
    public TrustCommandNotHandledException(final String message) {
        super(message);
    }

    public TrustCommandNotHandledException(final Throwable cause) {
        super(cause);
    }
}
