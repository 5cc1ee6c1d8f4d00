// Stand-in for the WhisperCloak crypto library (not served as a package): J-PAKE round 2 payload,
// A = (g^x1 + g^x3 + g^x4) * (x2 * s) with its zero-knowledge proof.
package com.amazon.whispercloak.jpake.ec;

import org.bouncycastle.math.ec.ECPoint;

public class ECJPAKERound2Payload {
    public final String mParticipantId;
    public final ECPoint mA;
    public final ECJPAKEZeroKnowledgeProof mKnowledgeProofForX2s;

    public ECJPAKERound2Payload(final String participantId, final ECPoint a,
                                final ECJPAKEZeroKnowledgeProof knowledgeProofForX2s) {
        mParticipantId = participantId;
        mA = a;
        mKnowledgeProofForX2s = knowledgeProofForX2s;
    }
}
