// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. A secure channel agrees on a symmetric key with a peer by
// ephemeral elliptic-curve Diffie-Hellman.
package com.amazon.whispercloak;

import com.amazon.whispercloak.error.SecureChannelInitializationError;

public interface SecureChannel {
    /**
     * Creates this side's ephemeral key pair and derives the shared key with the peer's public key
     * (X.509 SubjectPublicKeyInfo DER).
     */
    void init(byte[] peerDerEncodedPublicKey) throws SecureChannelInitializationError;

    /** This side's ephemeral public key, X.509 SubjectPublicKeyInfo DER. */
    byte[] getDerEncodedPublicKey();

    /** The agreed 256-bit AES key. */
    byte[] getSymmetricKey();
}
