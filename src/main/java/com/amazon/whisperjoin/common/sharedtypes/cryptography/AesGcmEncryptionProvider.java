/*
 * Encrypts and decrypts payloads with AES-GCM under one fixed session key, wrapping each
 * ciphertext as a serialized SecureMessage. encrypt runs the cipher and then the serializer;
 * decrypt reverses this by deserializing first and then decrypting. Runtime failures, and on
 * decrypt also GeneralSecurityException, are rethrown as the checked EncryptionFailedException or
 * DecryptionFailedException.
 */
package com.amazon.whisperjoin.common.sharedtypes.cryptography;

import com.amazon.whispercloak.SecureChannel;
import com.amazon.whispercloak.SecureMessage;
import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.google.common.reflect.TypeToken;

import java.security.GeneralSecurityException;

/**
 * AES-GCM encryption with a session key: each payload becomes a serialized SecureMessage (nonce
 * and ciphertext with tag).
 */
public class AesGcmEncryptionProvider implements EncryptionProvider {
    public final AesGcmCipher mCipher;
    public final byte[] mSessionKey;
    public final Serializer mSerializer;

    /**
     * Uses the symmetric key an ECDHE secure channel agreed on.
     */
    public AesGcmEncryptionProvider(final SecureChannel secureChannel, final Serializer serializer) {
        // Creates a fresh cipher and reads the channel's key once; the copy kept here is not
        // affected by later changes to the returned array.
        this(new AesGcmCipher(), secureChannel.getSymmetricKey(), serializer);
    }

    public AesGcmEncryptionProvider(final AesGcmCipher cipher, final byte[] sessionKey, final Serializer serializer) {
        if (sessionKey == null) {
            throw new IllegalArgumentException("sessionKey cannot be null");
        }
        mCipher = cipher;
        // Cloned so a caller that later overwrites or reuses its array cannot change the key this
        // provider uses.
        mSessionKey = sessionKey.clone();
        mSerializer = serializer;
    }

    @Override
    public byte[] encrypt(final byte[] plaintext) throws EncryptionFailedException {
        try {
            // Only RuntimeException is caught here; it is wrapped as the cause so the original
            // failure is kept.
            return mSerializer.serialize(mCipher.encrypt(mSessionKey, plaintext));
        } catch (RuntimeException e) {
            throw new EncryptionFailedException("Failed to encrypt payload", e);
        }
    }

    @Override
    public byte[] decrypt(final byte[] ciphertext) throws DecryptionFailedException {
        final SecureMessage message;
        try {
            // The anonymous TypeToken subclass keeps SecureMessage as the target type at runtime,
            // which the serializer needs in order to build the object.
            message = mSerializer.deserialize(ciphertext, new TypeToken<SecureMessage>() {
            });
        } catch (RuntimeException e) {
            throw new DecryptionFailedException("Payload is not a secure message", e);
        }
        // A null result that comes back without an exception is also rejected, so the cipher never
        // receives a null message.
        if (message == null) {
            throw new DecryptionFailedException("Payload is not a secure message", null);
        }
        try {
            return mCipher.decrypt(mSessionKey, message);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new DecryptionFailedException("Failed to decrypt payload", e);
        }
    }
}
