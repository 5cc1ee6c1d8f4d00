// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. Verifies SHA256withECDSA signatures through
// java.security.
package com.amazon.whispercloak.signature;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    public static final String ALGORITHM = "SHA256withECDSA";

    /**
     * @param payload the signed bytes
     * @param derEncodedPublicKey the signer's EC public key, X.509 SubjectPublicKeyInfo DER
     * @param signature the DER-encoded ECDSA signature
     */
    public boolean isValidSignature(final byte[] payload, final byte[] derEncodedPublicKey, final byte[] signature)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException, InvalidKeyException,
            SignatureException {
        if (payload == null || derEncodedPublicKey == null || derEncodedPublicKey.length == 0 || signature == null) {
            return false;
        }
        final PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(derEncodedPublicKey));
        final Signature verifier = Signature.getInstance(ALGORITHM);
        verifier.initVerify(publicKey);
        verifier.update(payload);
        return verifier.verify(signature);
    }
}
