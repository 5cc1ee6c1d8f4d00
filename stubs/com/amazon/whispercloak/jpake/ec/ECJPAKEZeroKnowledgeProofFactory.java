// Stand-in for the WhisperCloak crypto library (not served as a package): creates and checks
// Schnorr zero-knowledge proofs; h = SHA-256(G || V || X || participantId), each part length
// prefixed.
package com.amazon.whispercloak.jpake.ec;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.Strings;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ECJPAKEZeroKnowledgeProofFactory {
    public final ECJPAKEGroup mGroup;
    public final Digest mDigest;
    public final SecureRandom mRandom;

    public ECJPAKEZeroKnowledgeProofFactory(final ECJPAKEGroup group, final Digest digest, final SecureRandom random) {
        mGroup = group;
        mDigest = digest;
        mRandom = random;
    }

    public ECJPAKEZeroKnowledgeProof generate(final String participantId, final ECPoint generator,
                                              final BigInteger x, final ECPoint publicPoint) {
        final BigInteger v = BigIntegers.createRandomInRange(BigInteger.ONE, mGroup.mN.subtract(BigInteger.ONE), mRandom);
        final ECPoint vPoint = generator.multiply(v).normalize();
        final BigInteger h = hash(generator, vPoint, publicPoint, participantId);
        return new ECJPAKEZeroKnowledgeProof(vPoint, v.subtract(x.multiply(h)).mod(mGroup.mN));
    }

    /**
     * @throws CryptoException when the point is not a valid group element or the proof fails
     */
    public void validate(final String participantId, final ECPoint generator, final ECPoint publicPoint,
                         final ECJPAKEZeroKnowledgeProof proof) throws CryptoException {
        if (publicPoint == null || proof == null || proof.mV == null || proof.mR == null) {
            throw new CryptoException("Zero-knowledge proof missing");
        }
        if (publicPoint.isInfinity() || !publicPoint.isValid()) {
            throw new CryptoException("Public point is not a valid curve point");
        }
        if (publicPoint.multiply(mGroup.mH).isInfinity()) {
            throw new CryptoException("Public point is in a small subgroup");
        }
        final BigInteger h = hash(generator, proof.mV, publicPoint, participantId);
        final ECPoint expected = generator.multiply(proof.mR).add(publicPoint.multiply(h.mod(mGroup.mN))).normalize();
        if (!expected.equals(proof.mV.normalize())) {
            throw new CryptoException("Zero-knowledge proof validation failed");
        }
    }

    private BigInteger hash(final ECPoint g, final ECPoint v, final ECPoint x, final String participantId) {
        synchronized (mDigest) {
            mDigest.reset();
            update(g.getEncoded(true));
            update(v.getEncoded(true));
            update(x.getEncoded(true));
            update(Strings.toUTF8ByteArray(participantId));
            final byte[] out = new byte[mDigest.getDigestSize()];
            mDigest.doFinal(out, 0);
            return new BigInteger(1, out);
        }
    }

    private void update(final byte[] bytes) {
        final int len = bytes.length;
        mDigest.update((byte) (len >>> 24));
        mDigest.update((byte) (len >>> 16));
        mDigest.update((byte) (len >>> 8));
        mDigest.update((byte) len);
        mDigest.update(bytes, 0, len);
    }
}
