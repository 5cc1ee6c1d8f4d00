package com.amazon.whisperjoin.common.sharedtypes.cryptography;

import com.amazon.whispercloak.SecureMessage;

/**
 * The device's answer to an authenticated ECDHE offer: its ephemeral public key (DER) and its
 * authentication data encrypted with the agreed key.
 */
public class AuthenticatedEcdheKeyExchangeResponse {
    public final byte[] mDerEncodedPublicKey;
    public final SecureMessage mEncryptedAuthenticationData;

    public AuthenticatedEcdheKeyExchangeResponse(final byte[] derEncodedPublicKey,
                                                 final SecureMessage encryptedAuthenticationData) {
        mDerEncodedPublicKey = derEncodedPublicKey;
        mEncryptedAuthenticationData = encryptedAuthenticationData;
    }

    public byte[] getDerEncodedPublicKey() {
        return mDerEncodedPublicKey;
    }

    public SecureMessage getEncryptedAuthenticationData() {
        return mEncryptedAuthenticationData;
    }
}
