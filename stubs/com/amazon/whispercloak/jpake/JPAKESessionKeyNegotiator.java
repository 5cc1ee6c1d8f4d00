// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. Negotiates a session key from a shared PIN with
// elliptic-curve J-PAKE (three rounds, see ECJPAKEParticipant).
package com.amazon.whispercloak.jpake;

import java.math.BigInteger;

public interface JPAKESessionKeyNegotiator {
    /** The 256-bit AES session key for the keying material the rounds produced. */
    byte[] deriveSessionKey(BigInteger keyingMaterial);
}
