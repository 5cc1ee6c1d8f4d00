package com.amazon.whisperjoin.common.sharedtypes.cryptography;

/**
 * Encrypts command payloads for, and decrypts them from, the provisioner of a negotiated session.
 */
public interface EncryptionProvider {
    byte[] encrypt(byte[] plaintext) throws EncryptionFailedException;

    byte[] decrypt(byte[] ciphertext) throws DecryptionFailedException;
}
