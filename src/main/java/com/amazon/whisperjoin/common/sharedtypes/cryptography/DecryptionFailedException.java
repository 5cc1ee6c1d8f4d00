/*
 * Checked exception thrown by an EncryptionProvider's decrypt; it wraps the cause, which may be
 * null.
 */
package com.amazon.whisperjoin.common.sharedtypes.cryptography;

public class DecryptionFailedException extends Exception {
    public DecryptionFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
