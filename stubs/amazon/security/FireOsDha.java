// Stand-in for the device platform's hardware-backed attestation key (DHA; not available
// off-device). This host has no factory-provisioned key or certificate: each process makes one EC
// P-256 key pair, signs digests with it, and reports an empty certificate chain, so no server that
// checks device attestation will accept it.
package amazon.security;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

public final class FireOsDha {
    private static final int VERSION = 1;
    private static KeyPair sKeyPair;

    private final KeyPair mKeyPair;

    private FireOsDha(KeyPair keyPair) {
        mKeyPair = keyPair;
    }

    public static synchronized FireOsDha createInstance() {
        if (sKeyPair == null) {
            try {
                final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                sKeyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("No EC key pair generator on this host", e);
            }
        }
        return new FireOsDha(sKeyPair);
    }

    public int getVersion() {
        return VERSION;
    }

    /** PEM certificate chain of the attestation key: none on this host. */
    public byte[] getCertificateChain() {
        return new byte[0];
    }

    /** X.509 (SubjectPublicKeyInfo) encoding of the public key. */
    public byte[] getPubKey() {
        return mKeyPair.getPublic().getEncoded();
    }

    /** Signs an already-hashed payload (ECDSA over the given digest, DER encoded). */
    public byte[] sign(byte[] digest) throws GeneralSecurityException {
        final Signature signature = Signature.getInstance("NONEwithECDSA");
        signature.initSign(mKeyPair.getPrivate());
        signature.update(digest);
        return signature.sign();
    }
}
