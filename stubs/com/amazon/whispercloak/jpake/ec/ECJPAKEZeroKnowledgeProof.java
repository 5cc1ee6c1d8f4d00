// Stand-in for the WhisperCloak crypto library (not served as a package): a Schnorr
// zero-knowledge proof of the exponent x of X = G * x, as the pair (V = G * v, r = v - x * h).
package com.amazon.whispercloak.jpake.ec;

import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public class ECJPAKEZeroKnowledgeProof {
    public final ECPoint mV;
    public final BigInteger mR;

    public ECJPAKEZeroKnowledgeProof(final ECPoint v, final BigInteger r) {
        mV = v;
        mR = r;
    }
}
