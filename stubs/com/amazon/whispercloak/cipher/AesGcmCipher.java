// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. AES-256-GCM through javax.crypto with a random 12-byte
// nonce per message and a 128-bit tag.
package com.amazon.whispercloak.cipher;

import com.amazon.whispercloak.SecureMessage;
import com.amazon.whispercloak.random.SecureRandomProvider;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCipher {
    public static final int NONCE_LENGTH = 12;
    public static final int TAG_LENGTH_BITS = 128;

    public SecureMessage encrypt(final byte[] key, final byte[] plaintext) {
        if (SecureRandomProvider.mInstance == null) {
            SecureRandomProvider.mInstance = new SecureRandomProvider();
        }
        final byte[] nonce = new byte[NONCE_LENGTH];
        SecureRandomProvider.mInstance.mSecureRandom.nextBytes(nonce);
        try {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH_BITS, nonce));
            return new SecureMessage(nonce, cipher.doFinal(plaintext == null ? new byte[0] : plaintext));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES-GCM encryption failed", e);
        }
    }

    /**
     * @throws GeneralSecurityException when the tag does not match (tampered data or wrong key)
     */
    public byte[] decrypt(final byte[] key, final SecureMessage message) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_LENGTH_BITS, message.getNonce()));
        return cipher.doFinal(message.getCiphertext());
    }
}
