// Stand-in for the WhisperCloak crypto library (not served as a package): J-PAKE round 3 payload,
// the key-confirmation MAC tag.
package com.amazon.whispercloak.jpake.ec;

import java.math.BigInteger;

public class ECJPAKERound3Payload {
    public final String mParticipantId;
    public final BigInteger mMacTag;

    public ECJPAKERound3Payload(final String participantId, final BigInteger macTag) {
        mParticipantId = participantId;
        mMacTag = macTag;
    }
}
