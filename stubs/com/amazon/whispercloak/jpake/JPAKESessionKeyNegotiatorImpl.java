// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. Validates the partner's J-PAKE round payloads over
// NIST P-256 with bcprov (org.bouncycastle.crypto.agreement.jpake / ecjpake helpers); this side's
// payloads are created by the caller from the participant's state.
package com.amazon.whispercloak.jpake;

import com.amazon.whispercloak.jpake.ec.ECJPAKEParticipant;
import com.amazon.whispercloak.jpake.ec.ECJPAKERound1Payload;
import com.amazon.whispercloak.jpake.ec.ECJPAKERound2Payload;
import com.amazon.whispercloak.jpake.ec.ECJPAKERound3Payload;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.agreement.jpake.JPAKEUtil;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class JPAKESessionKeyNegotiatorImpl implements JPAKESessionKeyNegotiator {
    public static final byte[] SESSION_KEY_LABEL = "WhisperCloak JPAKE session key".getBytes(StandardCharsets.US_ASCII);

    public final ECJPAKEParticipant mParticipant;

    public JPAKESessionKeyNegotiatorImpl(final String participantId, final String password) {
        mParticipant = new ECJPAKEParticipant(participantId, password.toCharArray());
    }

    public void validateRound1PayloadReceived(final ECJPAKERound1Payload payload) {
        final ECJPAKEParticipant p = mParticipant;
        if (p.mValidateState != ECJPAKEParticipant.State.INITIALIZED) {
            throw new IllegalStateException("Validation already attempted for round 1 payload for " + p.mParticipantId);
        }
        try {
            JPAKEUtil.validateParticipantIdsDiffer(p.mParticipantId, payload.mParticipantId);
            if (payload.mGx2.isInfinity()) {
                throw new CryptoException("g^x validated to infinity");
            }
            p.mZeroKnowledgeProofFactory.validate(payload.mParticipantId, p.mGroup.mG, payload.mGx1,
                    payload.mKnowledgeProofForX1);
            p.mZeroKnowledgeProofFactory.validate(payload.mParticipantId, p.mGroup.mG, payload.mGx2,
                    payload.mKnowledgeProofForX2);
        } catch (CryptoException e) {
            throw new IllegalArgumentException("Round 1 payload invalid: " + e.getMessage(), e);
        }
        p.mPartnerParticipantId = payload.mParticipantId;
        p.mGx3 = payload.mGx1;
        p.mGx4 = payload.mGx2;
        p.mValidateState = ECJPAKEParticipant.State.ROUND_1_COMPLETE;
    }

    public void validateRound2PayloadReceived(final ECJPAKERound2Payload payload) {
        final ECJPAKEParticipant p = mParticipant;
        if (p.mValidateState != ECJPAKEParticipant.State.ROUND_1_COMPLETE) {
            throw new IllegalStateException("Round 1 payload must be validated before round 2 for " + p.mParticipantId);
        }
        try {
            JPAKEUtil.validateParticipantIdsEqual(p.mPartnerParticipantId, payload.mParticipantId);
            // The partner's generator is its own g^x1 and g^x2 (our gx3, gx4) plus our g^x1.
            final ECPoint generator = p.mGx3.add(p.mGx1).add(p.mGx2);
            p.mZeroKnowledgeProofFactory.validate(payload.mParticipantId, generator, payload.mA,
                    payload.mKnowledgeProofForX2s);
        } catch (CryptoException e) {
            throw new IllegalArgumentException("Round 2 payload invalid: " + e.getMessage(), e);
        }
        p.mB = payload.mA;
        p.mValidateState = ECJPAKEParticipant.State.ROUND_2_COMPLETE;
    }

    public void validateRound3PayloadReceived(final ECJPAKERound3Payload payload, final BigInteger keyingMaterial) {
        final ECJPAKEParticipant p = mParticipant;
        if (p.mValidateState != ECJPAKEParticipant.State.ROUND_2_COMPLETE) {
            throw new IllegalStateException("Round 2 payload must be validated before round 3 for " + p.mParticipantId);
        }
        try {
            JPAKEUtil.validateParticipantIdsEqual(p.mPartnerParticipantId, payload.mParticipantId);
            JPAKEUtil.validateMacTag(p.mParticipantId, p.mPartnerParticipantId,
                    new BigInteger(1, p.mGx1.getEncoded(false)), new BigInteger(1, p.mGx2.getEncoded(false)),
                    new BigInteger(1, p.mGx3.getEncoded(false)), new BigInteger(1, p.mGx4.getEncoded(false)),
                    keyingMaterial, new SHA256Digest(), payload.mMacTag);
        } catch (CryptoException e) {
            throw new IllegalArgumentException("Round 3 payload invalid: " + e.getMessage(), e);
        }
        if (p.mGenerateState == ECJPAKEParticipant.State.ROUND_3_COMPLETE) {
            p.mGx1 = null;
            p.mGx2 = null;
            p.mGx3 = null;
            p.mGx4 = null;
        }
        p.mValidateState = ECJPAKEParticipant.State.ROUND_3_COMPLETE;
    }

    @Override
    public byte[] deriveSessionKey(final BigInteger keyingMaterial) {
        final SHA256Digest digest = new SHA256Digest();
        final byte[] material = BigIntegers.asUnsignedByteArray(keyingMaterial);
        digest.update(SESSION_KEY_LABEL, 0, SESSION_KEY_LABEL.length);
        digest.update(material, 0, material.length);
        final byte[] key = new byte[digest.getDigestSize()];
        digest.doFinal(key, 0);
        return key;
    }
}
