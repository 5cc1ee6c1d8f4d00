// Stand-in for the WhisperCloak crypto library (not served as a package): a small working
// replacement written from its callers. A SecureMessage is one AES-GCM encrypted payload: the
// 12-byte nonce and the ciphertext with its 16-byte tag appended.
package com.amazon.whispercloak;

public class SecureMessage {
    public final byte[] mNonce;
    public final byte[] mCiphertext;

    public SecureMessage(final byte[] nonce, final byte[] ciphertext) {
        mNonce = nonce;
        mCiphertext = ciphertext;
    }

    public byte[] getNonce() {
        return mNonce;
    }

    public byte[] getCiphertext() {
        return mCiphertext;
    }
}
