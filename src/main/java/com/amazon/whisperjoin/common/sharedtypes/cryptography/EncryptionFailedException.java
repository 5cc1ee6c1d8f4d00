/*
 * Checked exception thrown by an EncryptionProvider's encrypt; it carries a message and the
 * underlying cause.
 */
package com.amazon.whisperjoin.common.sharedtypes.cryptography;

public class EncryptionFailedException extends Exception {
    public EncryptionFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
