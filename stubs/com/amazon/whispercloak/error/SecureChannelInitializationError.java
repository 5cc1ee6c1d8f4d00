// Stand-in for the WhisperCloak crypto library (not served as a package): the error a secure
// channel raises when it cannot agree on a key with the peer.
package com.amazon.whispercloak.error;

public class SecureChannelInitializationError extends Exception {
    public SecureChannelInitializationError(final String message) {
        super(message);
    }

    public SecureChannelInitializationError(final String message, final Throwable cause) {
        super(message, cause);
    }
}
