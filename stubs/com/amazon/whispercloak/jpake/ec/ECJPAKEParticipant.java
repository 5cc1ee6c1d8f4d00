// Stand-in for the WhisperCloak crypto library (not served as a package): the state of one side
// of an elliptic-curve J-PAKE exchange. Its callers drive the rounds and read and write these
// fields directly.
package com.amazon.whispercloak.jpake.ec;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class ECJPAKEParticipant {

    public enum State {
        INITIALIZED,
        ROUND_1_COMPLETE,
        ROUND_2_COMPLETE,
        KEY_CALCULATED,
        ROUND_3_COMPLETE
    }

    public final String mParticipantId;
    public final ECJPAKEGroup mGroup;
    public final Digest mMessageDigest;
    public final SecureRandom mRandom;
    public final ECJPAKEZeroKnowledgeProofFactory mZeroKnowledgeProofFactory;

    public char[] mPassword;
    public String mPartnerParticipantId;

    public BigInteger mX1;
    public BigInteger mX2;
    public BigInteger mX2s;
    public ECPoint mGx1;
    public ECPoint mGx2;
    public ECPoint mGx3;
    public ECPoint mGx4;
    public ECPoint mB;

    public State mGenerateState = State.INITIALIZED;
    public State mValidateState = State.INITIALIZED;

    public ECJPAKEParticipant(final String participantId, final char[] password) {
        this(participantId, password, ECJPAKEGroup.NIST_P256, new SHA256Digest(), new SecureRandom());
    }

    public ECJPAKEParticipant(final String participantId, final char[] password, final ECJPAKEGroup group,
                              final Digest digest, final SecureRandom random) {
        if (participantId == null || participantId.isEmpty()) {
            throw new IllegalArgumentException("participantId must not be empty");
        }
        if (password == null || password.length == 0) {
            throw new IllegalArgumentException("password must not be empty");
        }
        mParticipantId = participantId;
        mPassword = Arrays.copyOf(password, password.length);
        mGroup = group;
        mMessageDigest = digest;
        mRandom = random;
        mZeroKnowledgeProofFactory = new ECJPAKEZeroKnowledgeProofFactory(group, new SHA256Digest(), random);
    }
}
