// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. ECDH over NIST P-256 through javax.crypto; the symmetric
// key is SHA-256 of the shared secret.
package com.amazon.whispercloak;

import com.amazon.whispercloak.error.SecureChannelInitializationError;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

public class SecureChannelImpl implements SecureChannel {
    public static final String CURVE = "secp256r1";

    public KeyPair mKeyPair;
    public byte[] mSymmetricKey;

    @Override
    public void init(final byte[] peerDerEncodedPublicKey) throws SecureChannelInitializationError {
        if (peerDerEncodedPublicKey == null) {
            throw new SecureChannelInitializationError("Peer public key is null");
        }
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(CURVE), KeyUtils.getSecureRandom());
            mKeyPair = generator.generateKeyPair();
            final PublicKey peerKey = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(peerDerEncodedPublicKey));
            final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(mKeyPair.getPrivate());
            agreement.doPhase(peerKey, true);
            mSymmetricKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SecureChannelInitializationError("Could not initialize the secure channel", e);
        }
    }

    @Override
    public byte[] getDerEncodedPublicKey() {
        if (mKeyPair == null) {
            throw new IllegalStateException("Secure channel not initialized");
        }
        return mKeyPair.getPublic().getEncoded();
    }

    @Override
    public byte[] getSymmetricKey() {
        if (mSymmetricKey == null) {
            throw new IllegalStateException("Secure channel not initialized");
        }
        return mSymmetricKey.clone();
    }
}
