// Stand-in for the WhisperCloak crypto library (not served as a package): the elliptic-curve group
// J-PAKE runs over (NIST P-256 from bcprov's ECJPAKECurves).
package com.amazon.whispercloak.jpake.ec;

import org.bouncycastle.crypto.agreement.ecjpake.ECJPAKECurve;
import org.bouncycastle.crypto.agreement.ecjpake.ECJPAKECurves;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public class ECJPAKEGroup {
    public static final ECJPAKEGroup NIST_P256 = new ECJPAKEGroup(ECJPAKECurves.NIST_P256);

    public final ECCurve mCurve;
    public final ECPoint mG;
    public final BigInteger mN;
    public final BigInteger mH;

    public ECJPAKEGroup(final ECJPAKECurve curve) {
        mCurve = curve.getCurve();
        mG = curve.getG();
        mN = curve.getN();
        mH = curve.getH();
    }

    /** Decodes a point encoded with ECPoint.getEncoded on this curve. */
    public ECPoint decodePoint(final byte[] encoded) {
        return mCurve.decodePoint(encoded);
    }
}
