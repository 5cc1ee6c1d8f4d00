// Stand-in for the WhisperCloak crypto library (not served as a package): J-PAKE round 1 payload,
// g^x1 and g^x2 with their zero-knowledge proofs.
package com.amazon.whispercloak.jpake.ec;

import org.bouncycastle.math.ec.ECPoint;

public class ECJPAKERound1Payload {
    public final String mParticipantId;
    public final ECPoint mGx1;
    public final ECPoint mGx2;
    public final ECJPAKEZeroKnowledgeProof mKnowledgeProofForX1;
    public final ECJPAKEZeroKnowledgeProof mKnowledgeProofForX2;

    public ECJPAKERound1Payload(final String participantId, final ECPoint gx1, final ECPoint gx2,
                                final ECJPAKEZeroKnowledgeProof knowledgeProofForX1,
                                final ECJPAKEZeroKnowledgeProof knowledgeProofForX2) {
        mParticipantId = participantId;
        mGx1 = gx1;
        mGx2 = gx2;
        mKnowledgeProofForX1 = knowledgeProofForX1;
        mKnowledgeProofForX2 = knowledgeProofForX2;
    }
}
